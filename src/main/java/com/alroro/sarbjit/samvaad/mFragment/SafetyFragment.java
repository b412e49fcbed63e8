/*
 * Loads pages of safety stories into a one- or two-column grid that ends in a load-more footer. A
 * full load goes back to page 1 behind a blocking dialog and replaces both the list and the
 * adapter, while onClickLoadMore fetches the next page and appends it. The first load runs from
 * the first true visibility hint once the view exists, or from onCreateView if that hint came
 * earlier. The region and project filters are read from static fields on MainActivity, and the
 * orientation sets the column count.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.alroro.sarbjit.samvaad.mAdaptar.SafetyAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.GridDividerDecoration;
import com.alroro.sarbjit.samvaad.mModel.TopStoriesModel;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafetyFragment extends Fragment implements SafetyAdaptar.Callbacks {
	RecyclerView safety_gridVw;
	GridLayoutManager gridLayoutManager;
	ArrayList<TopStoriesModel>safetyModels;
	SafetyAdaptar adaptar;
	/**
	 * Page number sent as "_P". It is reset to 1 by full loads, raised by load-more and lowered
	 * again when a load-more fails.
	 */
	int count;
	Context con;
	/**
	 * Set on the first true visibility hint and never cleared. It gates fetching in onCreateView,
	 * later reloads and layout rebuilds on rotation.
	 */
	boolean isVisible=false;
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View rootVw = inflater.inflate(R.layout.fragment_safety, container, false);
		safety_gridVw = rootVw.findViewById(R.id.safety_gridVw);
		safetyModels=new ArrayList<>();
		count=1;
		con=getActivity();
		// Fetches here only if a visibility hint came before the view was created; otherwise
		// setUserVisibleHint starts the load.
		if(CheckInternetUtil.isConnected(getActivity())&&isVisible){
			getSafetyLink(true);
		}
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
			gridLayoutManager = new GridLayoutManager(getActivity(),
					1);

		}
		else {
			gridLayoutManager = new GridLayoutManager(getActivity(),
					2);
		}

		// A footer position spans every column, so in landscape it fills the row, and each story
		// takes one column.
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return adaptar.isPositionFooter(position)
						? gridLayoutManager.getSpanCount()
						: 1;
			}
		});
		safety_gridVw.addItemDecoration(new GridDividerDecoration(getActivity()));
		safety_gridVw.setLayoutManager(gridLayoutManager);
		adaptar=new SafetyAdaptar(getActivity(),safetyModels);
		safety_gridVw.setAdapter(adaptar);
		return rootVw;
	}

	/**
	 * The first true hint marks the fragment visible and loads if the view already exists (con
	 * set). Later true hints reload from page 1 when connected. False hints are ignored.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser&&isVisible){
			if(CheckInternetUtil.isConnected(getActivity())){
				getSafetyLink(true);
			}
		}
		else if(isVisibleToUser){
			isVisible=true;
			if(con!=null)
				getSafetyLink(true);
		}
	}

	/**
	 * showProgress true means a full reload from page 1 with a dialog. False means appending the
	 * page that onClickLoadMore just counted up to.
	 */
	private void getSafetyLink(boolean showProgress){
		try{
			final ProgressDialog dialog=new ProgressDialog(getActivity());
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			if(showProgress){
				// A full reload starts again at page 1.
				count=1;
				dialog.show();
			}
			String version=DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
			version= URLEncoder.encode(version.replaceAll("\n", ""));
			// The query is built by concatenation, with the region and project values added in
			// their string form as they stand.
			final String url="https://api.example/WS/i/GetSafetyStories?_V="
					+version+"&_P="+count+"&Region="+MainActivity.region+"&Project="+MainActivity.project+"&Language=1";
			Constants.getClient().get(getActivity(), url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(showProgress)
					dialog.dismiss();
					try{
						String json=new String(responseBody,"UTF-8");
						JSONObject jsonObject=new JSONObject(json);
						String status=jsonObject.getString("Status");
						// Status "1" carries story rows. Any other status, including "0", shows
						// the server's "Msg" in a dialog.
						if(status.equalsIgnoreCase("1")){
							JSONArray jsonArray=jsonObject.getJSONArray("Rows");
							// A full load swaps in a new list and adapter, so the callback and
							// footer are set again below on the new adapter.
							if(showProgress){
								safetyModels=new ArrayList<>();
								adaptar=new SafetyAdaptar(getActivity(),safetyModels);
								safety_gridVw.setAdapter(adaptar);
							}
							ArrayList<TopStoriesModel>models=new ArrayList<>();
							for(int i=0;i<jsonArray.length();i++){
								JSONObject row=jsonArray.getJSONObject(i);
								TopStoriesModel model=new TopStoriesModel();
								model.setID(row.getString("ID"));
								model.setStoryUrl(row.getString("storyUrl"));
								model.setPublishStamp(row.getString("publishStamp"));
								model.setStoryDescr(row.getString("storyDescr"));
								model.setStoryTitle(row.getString("storyTitle"));
								models.add(model);
							}
							// The footer is shown after every non-empty page, whatever its size.
							// For example, a page of 3 still shows load more, the next click
							// returns an empty page, and that hides the footer and shows "No More
							// Story".
							if(models.size()>0) {
								safetyModels.addAll(models);
								adaptar.notifyDataSetChanged();
								adaptar.setCallback(SafetyFragment.this);
								adaptar.setWithFooter(true);
							}
							else {
								adaptar.notifyDataSetChanged();
								adaptar.setWithFooter(false);
								DialogUtil.showToast("No More Story",getActivity(),false);
							}
						}
						else {
							String msg=jsonObject.getString("Msg");
							DialogUtil.showDialogOK("Alert|",msg,getActivity());
						}
					}catch (UnsupportedEncodingException | JSONException e){
					e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
				// A failure closes the dialog and says so. A failed load-more gives back its page
				// and footer, so the page can be asked again.
				if(showProgress)
					dialog.dismiss();
				else {
					count--;
					adaptar.setWithFooter(true);
					adaptar.notifyDataSetChanged();
				}
				DialogUtil.showToast("Server Error. Please try after sometime.",getActivity(),false);
				}
			});

		}catch (ParseException e){
			e.printStackTrace();
		}
	}

	/**
	 * Acts only once the fragment has been visible. It builds a new layout manager for the new
	 * orientation and a span lookup that reads that new manager's span count.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(isVisible) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				gridLayoutManager = new GridLayoutManager(getActivity(),
						1);

			} else {
				gridLayoutManager = new GridLayoutManager(getActivity(),
						2);
			}

			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return adaptar.isPositionFooter(position)
							? gridLayoutManager.getSpanCount()
							: 1;
				}
			});
			// The divider added in onCreateView is swapped, not doubled.
			safety_gridVw.removeItemDecorationAt(0);
			safety_gridVw.addItemDecoration(new GridDividerDecoration(getActivity()));
			safety_gridVw.setLayoutManager(gridLayoutManager);
			adaptar.notifyDataSetChanged();
		}
	}

	/**
	 * Called from the adapter's footer through Callbacks. It hides the footer, raises the page and
	 * fetches without a dialog; onFailure restores both the page and the footer if the request
	 * fails.
	 */
	@Override
	public void onClickLoadMore() {
		adaptar.setWithFooter(false);
		// The list is told at once, so a scroll while the page loads does not bind the gone footer.
		adaptar.notifyDataSetChanged();
		count++;
		getSafetyLink(false);
	}
}
