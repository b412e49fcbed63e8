/*
 * Shows trending stories in a one-column grid, loaded page by page from the server with
 * pull-to-refresh and a load-more footer. getTrendsNews is the single loader: a response whose
 * CurrentPage is "1" swaps in a new model list and adapter, and later pages are appended to that
 * list. The page counter count is shared by the refresh listener, the visibility hint, the
 * load-more callback and the failure handler, which rolls it back. Loading waits until
 * setUserVisibleHint has reported the tab visible; isVisible records that first report, and
 * context, set in onCreateView, tells whether the views exist yet.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mAdaptar.StoryAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.GridDividerDecoration;
import com.alroro.sarbjit.samvaad.mModel.StoryTypeModel;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing StoryAdaptar.Callbacks lets the adapter's footer call onClickLoadMore.
 */
public class TrendsFragment extends Fragment implements StoryAdaptar.Callbacks {

    RecyclerView trends_gridVw;
    /**
     * The list the current adapter shows; it is replaced by a new list when page 1 arrives, and
     * appended to for later pages.
     */
    ArrayList<StoryTypeModel> models;
    StoryAdaptar storyAdaptar;
    Context context;
    String EndPage;
    /**
     * Read from the Pager object; only the value "1" makes the response reset the list and
     * adapter.
     */
    String currentPage;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set on the first report that the tab is visible and never cleared in this class, so the
     * views built later load at once.
     */
    boolean isVisible = false;
    /**
     * The last page number requested, starting at 1; load-more raises it and a failed load-more
     * lowers it again.
     */
    int count;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trends, container, false);

        trends_gridVw = view.findViewById(R.id.trends_gridVw);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        models = new ArrayList<>();
        // A non-null context marks that the views have been built, so setUserVisibleHint knows
        // whether it can load yet.
        context = getActivity();
        count = 1;

        // With a span count of 1 every item fills the row, and the lookup below keeps the footer
        // full-width even if the span count grows.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        trends_gridVw.addItemDecoration(new GridDividerDecoration(getActivity()));
        trends_gridVw.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // storyAdaptar is the adapter currently attached, since every place that attaches
                // an adapter also assigns this field first.
                return storyAdaptar.isPositionFooter(position) ?  gridLayoutManager.getSpanCount() : 1;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh goes back to page 1, which rebuilds the list and adapter on
                // success.
                count = 1;
                getTrendsNews(1);
            }
        });

        // Without a connection or a visible tab, the grid gets an empty adapter with no footer, so
        // no load-more is offered until a load succeeds.
        if(CheckInternetUtil.isConnected(getActivity()) && isVisible){
            getTrendsNews(count);
        }else {
            storyAdaptar = new StoryAdaptar(models,getActivity(),false,"Trend");
            storyAdaptar.setWithFooter(false);
            storyAdaptar.setCallback(TrendsFragment.this);
            trends_gridVw.setAdapter(storyAdaptar);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser && isVisible) {
            if(CheckInternetUtil.isConnected(getActivity())) {
                // Back on this tab, the feed starts again at page 1, as a pull-to-refresh does.
                count = 1;
                getTrendsNews(count);
            }
        }else if(isVisibleToUser){
            isVisible = true;
            if(context != null) {
                getTrendsNews(count);
            }
        }
    }

    /**
     * page is the page to fetch; the failure handler compares it with 1 to tell a load-more from a
     * first load or refresh.
     */
    private void getTrendsNews(int page) {
        try {
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();

            // _V carries the current time formatted by DateUtils, newlines removed and
            // URL-encoded, together with the page number and a fixed Language of 1. If DateUtils
            // throws ParseException, the dialog already shown stays up and no request is made.
            String url = "https://app.example/WS/i/GetTrendingStories?_V="+ URLEncoder.encode(DateUtils.convertLongDateTimeToString(System.currentTimeMillis())
                                           .replaceAll("\n",""))+"&_P="+page+"&Language=1";

            Constants.getClient().get(getActivity(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    dialog.dismiss();
                    // Every answer, whatever its status or body, ends a swipe refresh.
                    if (swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    try {
                        String json = new String(responseBody, "UTF-8");
                        JSONObject jsonObject = new JSONObject(json);

                        if (jsonObject.getString("Status").equalsIgnoreCase("1")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("Rows");
                            JSONObject pageObject = jsonObject.getJSONObject("Pager");
                            EndPage = pageObject.getString("EndPage");
                            currentPage = pageObject.getString("CurrentPage");

                            // A first page gets a new list and a new adapter with the footer on,
                            // so a refresh drops all earlier pages.
                            if(currentPage.equalsIgnoreCase("1")){
                                models = new ArrayList<>();
                                storyAdaptar = new StoryAdaptar(models,getActivity(),false,"Trend");
                                storyAdaptar.setWithFooter(true);
                                storyAdaptar.setCallback(TrendsFragment.this);
                                trends_gridVw.setAdapter(storyAdaptar);
                            }

                            ArrayList<StoryTypeModel> typeModels = new ArrayList<>();

                            for(int i =0; i<jsonArray.length(); i++){
                                JSONObject row = jsonArray.getJSONObject(i);

                                StoryTypeModel model = new StoryTypeModel();
                                model.setID(row.getString("ID"));
                                model.setComments(row.getString("Comments"));
                                model.setLikes(row.getString("Likes"));
                                model.setPublishStamp(row.getString("publishStamp"));
                                model.setStoryDescr(row.getString("storyDescr"));
                                model.setStoryTitle(row.getString("storyTitle"));
                                model.setStoryUrl(row.getString("storyUrl"));
                                model.setUrl(row.getString("url"));
                                model.setTotalPhoto(row.getString("TotalPhoto"));

                                // The server's Type maps to the adapter's view type: "0" with
                                // TotalPhoto 1 gives 0 and with more than 1 gives 4; "2" gives 1,
                                // "1" gives 2, "3" gives 3. Example: Type "0" and TotalPhoto "3"
                                // give 4. A Type "0" with TotalPhoto 0 or below, or an unlisted
                                // Type, leaves the model's type unset.
                                if(row.getString("Type").equalsIgnoreCase("0")) {
                                    if(Integer.parseInt(row.getString("TotalPhoto"))==1) {
                                        model.setType(0);
                                    }else if(Integer.parseInt(row.getString("TotalPhoto"))>1) {
                                        model.setType(4);
                                    }
                                }else if(row.getString("Type").equalsIgnoreCase("2"))
                                    model.setType(1);
                                else if(row.getString("Type").equalsIgnoreCase("1"))
                                    model.setType(2);
                                else if(row.getString("Type").equalsIgnoreCase("3"))
                                    model.setType(3);

                                typeModels.add(model);
                            }

                            // A page with rows appends them and keeps the footer for the next
                            // load-more.
                            if(typeModels.size()>0){
                                models.addAll(typeModels);
                                storyAdaptar.notifyDataSetChanged();
                                storyAdaptar.setWithFooter(true);
                                storyAdaptar.setCallback(TrendsFragment.this);
                            }else{
                                // An empty page removes the footer, so the list ends here and the
                                // user is told there are no more stories.
                                storyAdaptar.setWithFooter(false);
                                storyAdaptar.notifyDataSetChanged();
                                DialogUtil.showToast("No More Story",getActivity(),false);
                            }

                        }else {
                            // A non-"1" Status shows the server's Msg text, and the list and count
                            // stay as they were.
                            DialogUtil.showDialog("Alert|", jsonObject.getString("Msg"), getActivity());
                        }
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request closes the dialog and the swipe spinner, and says so. A failed
                    // load-more gives back its page and footer, so the page can be asked again.
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                    if (swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Example: count is 2 and page 2 fails, so count returns to 1 and the footer
                    // comes back; the next tap asks for page 2 again.
                    if(page > 1){
                        count = count-1;
                        storyAdaptar.setWithFooter(true);
                        storyAdaptar.notifyDataSetChanged();
                    }
                    DialogUtil.showToast("Server Error. Please try after sometime.",getActivity(),false);
                }
            });

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickLoadMore() {
        // The footer is hidden while the page loads, so it cannot be tapped twice for the same
        // request.
        storyAdaptar.setWithFooter(false);
        // The list is told at once, so a scroll while the page loads does not bind the gone footer.
        storyAdaptar.notifyDataSetChanged();
        // Example: after pages 1 and 2 have loaded, count is 2 and this call requests page 3.
        count = count+1;
        getTrendsNews(count);
    }
}
