/*
 * Loads pages of project stories from the server into a one- or two-column grid that ends in a
 * load-more footer. A full load (showProgress true) goes back to page 1, shows a blocking dialog
 * and replaces both the list and the adapter. The footer's callback, onClickLoadMore, asks for the
 * next page and appends it. The first load starts from the first true visibility hint once the
 * view exists, or from onCreateView if that hint came first. Screen orientation picks the column
 * count, and the region and project filters are read from static fields on MainActivity.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.alroro.sarbjit.samvaad.mAdaptar.ProjectPageAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.GridDividerDecoration;
import com.alroro.sarbjit.samvaad.mModel.TopStoriesModel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectsFragment extends Fragment implements ProjectPageAdaptar.Callbacks{
  RecyclerView project_viewPager;
  /**
   * Page number sent as "_P". It is 1 for a full load, goes up by one on each load-more and goes
   * back down if that request fails.
   */
  int count;
  int width;
  int height;
  GridLayoutManager gridLayoutManager;
  Context con;
  ArrayList<TopStoriesModel>modelArrayList;
  ProjectPageAdaptar adaptar;
  /**
   * Set on the first true visibility hint and never cleared. It decides whether onCreateView
   * fetches and whether later hints and orientation changes do anything.
   */
  boolean isVisible=false;
  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootVw=inflater.inflate(R.layout.fragment_projects, container, false);
    project_viewPager=rootVw.findViewById(R.id.project_viewPager);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    // Each card is the screen width less 50 pixels wide and half that high. For example, a
    // 1080-pixel-wide screen gives 1030 by 515. Both values are fixed here and passed to every
    // adapter this class builds.
    width = displayMetrics.widthPixels-50;
    height = width / 2;
    count=1;
    modelArrayList=new ArrayList<>();
    con=getActivity();
    // Fetches here only if a visibility hint has already arrived; otherwise setUserVisibleHint
    // starts the first load.
    if(CheckInternetUtil.isConnected(getActivity())&&isVisible){
      getDatFromServer(true);
    }
    if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
      gridLayoutManager = new GridLayoutManager(getActivity(),
          1);

    }
    else {
      gridLayoutManager = new GridLayoutManager(getActivity(),
          2);
    }

    // A footer position takes the full span count, so in two-column landscape the load-more footer
    // fills the whole row. Every story takes one column.
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
       return adaptar.isPositionFooter(position)
            ? gridLayoutManager.getSpanCount()
            : 1;
      }
    });
    project_viewPager.addItemDecoration(new GridDividerDecoration(getActivity()));
    project_viewPager.setLayoutManager(gridLayoutManager);
    adaptar=new ProjectPageAdaptar(getActivity(),modelArrayList,width,height);
    project_viewPager.setAdapter(adaptar);
    // Keeps this fragment instance, and so its fields, across activity recreation.
    setRetainInstance(true);
    return rootVw;
  }

  /**
   * The first true hint marks the fragment visible and loads at once only if onCreateView has
   * already set con. Later true hints reload from page 1 when connected. False hints do nothing.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if(isVisibleToUser&&isVisible){
      if(CheckInternetUtil.isConnected(getActivity())){
        getDatFromServer(true);
      }
    }
    else if(isVisibleToUser){
      isVisible=true;
      if(con!=null){
        getDatFromServer(true);
      }
    }
  }

  /**
   * showProgress true means a full reload from page 1 behind a dialog; false means fetching the
   * page that onClickLoadMore has just counted up to and appending it.
   */
  private void getDatFromServer(boolean showProgress){
    // If the date conversion throws ParseException, the version stays empty and the request is
    // still sent.
    String version="";
    try{
      version= DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
    }catch (ParseException e){
      e.printStackTrace();
    }
    try {
      // Newlines are removed before encoding, so the time string goes out as a single query value
      // "_V".
      final String currentVersion = URLEncoder.encode(version.replaceAll("\n", ""));
      final ProgressDialog dialog=new ProgressDialog(getActivity());
      dialog.setMessage("Please Wait...");
      dialog.setCancelable(false);
      // Only a full load resets the page to 1 and shows the dialog. A load-more keeps the count
      // already raised by onClickLoadMore.
      if(showProgress) {
        count=1;
        dialog.show();
      }
      RequestParams params=new RequestParams();
      params.put("_V",currentVersion);
      params.put("_P",count);
      params.put("Region", MainActivity.region);
      params.put("Project",MainActivity.project);
      params.put("Language", "1");
      AsyncHttpClient client=new AsyncHttpClient();
      // The params are appended after "?" as the query string of the GET request.
      client.get(getActivity(), "https://api.example/WS/i/GetProjectStories?"+params, new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
         if(showProgress)
           dialog.dismiss();
          try{
            String jsonStr=new String(responseBody,"UTF-8");
            JSONObject jsonObject=new JSONObject(jsonStr);
            String status=jsonObject.getString("Status");
            // Status "0" carries a server message shown in a dialog, and "1" carries story rows.
            // Any other status leaves the screen unchanged.
            if(status.equalsIgnoreCase("0")){
              String msg=jsonObject.getString("Msg");
              DialogUtil.showDialogOK("Alert!",msg,getActivity());
            }
            else if(status.equalsIgnoreCase("1")){
              JSONArray jsonArray=jsonObject.getJSONArray("Rows");
              // A full load swaps in a new list and adapter so that reloads never append to old
              // stories. The footer state and callback are therefore set again below on the new
              // adapter.
              if(showProgress){
                modelArrayList=new ArrayList<>();
                adaptar=new ProjectPageAdaptar(getActivity(),modelArrayList,width,height);
                project_viewPager.setAdapter(adaptar);
              }
              ArrayList<TopStoriesModel>models=new ArrayList<>();
              for(int i=0;i<jsonArray.length();i++){
                JSONObject object=jsonArray.getJSONObject(i);
                TopStoriesModel model=new TopStoriesModel();
                // A row missing any of these keys throws JSONException, which the catch below
                // swallows, so none of this page's stories are added.
                model.setID(object.getString("ID"));
                model.setComments(object.getString("Comments"));
                model.setLikes(object.getString("Likes"));
                model.setPublishStamp(object.getString("publishStamp"));
                model.setStoryTitle(object.getString("storyTitle"));
                model.setStoryUrl(object.getString("storyUrl"));
                model.setStoryDescr(object.getString("storyDescr"));
                models.add(model);
              }
              // For example, page 1 with 10 rows shows the footer. A click asks for page 2, and if
              // that returns 4 rows the footer goes. An empty page hides the footer and shows a
              // toast.
              if(models.size()>0) {
                modelArrayList.addAll(models);
                adaptar.notifyDataSetChanged();
                // The footer is shown only when the page just loaded holds exactly 10 stories.
                if(models.size()==10){
                  adaptar.setWithFooter(true);
                }
                else
                  adaptar.setWithFooter(false);
                adaptar.setCallback(ProjectsFragment.this);
              }
              else {
                adaptar.notifyDataSetChanged();
                adaptar.setWithFooter(false);
                DialogUtil.showToast("No More Story",getActivity(),false);
              }
            }

          }catch (Exception e){
            e.printStackTrace();
          }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
          // A failure closes the dialog and says so. A failed load-more gives back its page and
          // footer, so the page can be asked again.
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

    }
    catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Acts only once the fragment has been visible. The layout manager is rebuilt with the column
   * count for the new orientation, and the span lookup is rebuilt too, because it reads the span
   * count of that new manager.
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
      project_viewPager.removeItemDecorationAt(0);
      project_viewPager.addItemDecoration(new GridDividerDecoration(getActivity()));
      project_viewPager.setLayoutManager(gridLayoutManager);
      adaptar.notifyDataSetChanged();
    }
  }

  /**
   * Called by the adapter's footer through Callbacks. It hides the footer, moves to the next page
   * and fetches without a dialog; onFailure undoes the count and footer if the request fails.
   */
  @Override
  public void onClickLoadMore() {
    adaptar.setWithFooter(false);
    // The list is told at once, so a scroll while the page loads does not bind the gone footer.
    adaptar.notifyDataSetChanged();
    count++;
    getDatFromServer(false);
  }
}
