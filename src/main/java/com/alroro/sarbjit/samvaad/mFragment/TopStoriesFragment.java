/*
 * Shows top stories a page at a time in a one-column grid, loaded from GetTopStories. count is the
 * shared page number sent as _P. A first-page load, started on creation, on a swipe refresh or
 * when the fragment becomes visible, resets count to 1, shows a dialog, and replaces the list and
 * adapter. StoryAdaptar's load-more callback increments count and appends the next page, and a
 * failed load-more decrements it again. The adapter's footer is turned on only when a page returns
 * exactly 10 rows.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.alroro.sarbjit.samvaad.mAdaptar.StoryAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.GridDividerDecoration;
import com.alroro.sarbjit.samvaad.mModel.StoryTypeModel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopStoriesFragment extends Fragment implements StoryAdaptar.Callbacks {

    RecyclerView top_stories_recyclerVw;
    /**
     * Set true the first time setUserVisibleHint reports the fragment as visible, and never reset.
     * After that, each later visible hint reloads only when a connection is found.
     */
    boolean isVisible = false;
    Context context;
    GridLayoutManager gridLayoutManager;
    /**
     * Example: a 1080-pixel-wide screen gives width 980 and height 326, after integer division by
     * 3. count starts at 1.
     */
    int width, height, count = 1;
    ArrayList<StoryTypeModel> topStoryModels;
    SwipeRefreshLayout swipeRefreshLayout;
    StoryAdaptar adaptar;
    TextView my_grid_footer_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_top_stories, container, false);
        top_stories_recyclerVw = v.findViewById(R.id.top_stories_recyclerVw);
        my_grid_footer_view = v.findViewById(R.id.my_grid_footer_view);
        swipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        topStoryModels = new ArrayList<>();

        // setUserVisibleHint treats a non-null context as the sign that onCreateView has already
        // run.
        context = getActivity();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels - 100;
        height = width / 3;
        // A span count of 1 lays the grid out as a single column.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        top_stories_recyclerVw.addItemDecoration(new GridDividerDecoration(getActivity()));
        top_stories_recyclerVw.setLayoutManager(gridLayoutManager);
        // An empty adapter is attached at once, so the list has one before any data arrives. Each
        // successful first-page load replaces it.
        adaptar = new StoryAdaptar(topStoryModels, getActivity(), true, "topStory");
        adaptar.setCallback(TopStoriesFragment.this);
        top_stories_recyclerVw.setAdapter(adaptar);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataFromServer(true);

            }
        });

        // Without a connection, no request is sent on creation, only a toast. A swipe refresh
        // sends a request with no connection check.
        if (CheckInternetUtil.isConnected(getActivity())) {
            getDataFromServer(true);

        } else {
            DialogUtil.showToast("No Internet Connection", getActivity(), false);
        }
        return v;
    }

    /**
     * Trace: on the first visible hint, isVisible is false, so it becomes true, and a load runs
     * only if context is set. A hint that arrives before onCreateView does not load, but
     * onCreateView loads on its own. Hints with false do nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isVisible) {
            // we check that the fragment is becoming visible
            if (CheckInternetUtil.isConnected(getActivity())) {
                getDataFromServer(true);

            }
        } else if (isVisibleToUser) {
            isVisible = true;
            if (context != null) {
                getDataFromServer(true);
            }
        }
    }

    /**
     * isFirstPage true resets count to 1 and shows the dialog. False requests the current count
     * with no dialog, as set by onClickLoadMore.
     */
    private void getDataFromServer(final boolean isFirstPage) {
        try {

            String dateTime = (URLEncoder.encode(DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", "")));

            // The dialog is created on every call, but it is shown and later dismissed only for a
            // first page.
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);

            if (isFirstPage) {
                count = 1;
                dialog.show();
            }

            // The text form of these parameters is appended after "?" as the query string. Region
            // and Project are read from static fields of MainActivity at call time.
            RequestParams params = new RequestParams();
            params.put("_V", dateTime);
            params.put("_P", count);
            params.put("Region", MainActivity.region);
            params.put("Project", MainActivity.project);
            params.put("Language", "1");
            // Each call makes its own client with a 30-second connect timeout.
            AsyncHttpClient client = new AsyncHttpClient();
            client.setConnectTimeout(30000);
            String url = "https://newsportal.example/WS/i/GetTopStories?" + params;

            client.get(getActivity(), url, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (isFirstPage) {
                        // Cancel Dialog
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    // Every answer, whatever its status or body, ends a swipe refresh.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    try {
                        String rootResult = new String(responseBody, "UTF-8");
                        JSONObject jsonObject = new JSONObject(rootResult);
                        // If Status=0, Show Error Message
                        String status = jsonObject.getString("Status");
                        // A Status of "0" shows the server's Msg. Any status other than "0" or "1"
                        // changes nothing, beyond stopping the dialog and the spinner above.
                        if (status.equalsIgnoreCase("0")) {
                            DialogUtil.showDialogOK("Alert!", jsonObject.getString("Msg"), context);
                        } else if (status.equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Rows");

                            // A first page drops all earlier pages by making a new list and
                            // adapter. A later page appends to the list the current adapter
                            // already holds.
                            if (isFirstPage) {
                                topStoryModels = new ArrayList<>();
                                adaptar = new StoryAdaptar(topStoryModels, getActivity(), true, "topStory");
                                adaptar.setCallback(TopStoriesFragment.this);
                                top_stories_recyclerVw.setAdapter(adaptar);
                            }

                            StoryTypeModel typeModel;

                            // This page's rows are gathered apart from the main list, so the size
                            // checks below see only this page.
                            ArrayList<StoryTypeModel> storyTypeModels = new ArrayList<>();
                            // Build the list of stories from the returned rows
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject singleObject = jsonArray.getJSONObject(i);
                                typeModel = new StoryTypeModel();
                                typeModel.setID(singleObject.getString("ID"));
                                typeModel.setComments(singleObject.getString("Comments"));
                                typeModel.setLikes(singleObject.getString("Likes"));
                                typeModel.setPublishStamp(singleObject.getString("publishStamp"));
                                typeModel.setStoryTitle(singleObject.getString("storyTitle"));
                                typeModel.setStoryUrl(singleObject.getString("storyUrl"));
                                typeModel.setStoryDescr(singleObject.getString("storyDescr"));
                                typeModel.setUrl(singleObject.getString("url"));
                                typeModel.setTotalPhoto(singleObject.getString("TotalPhoto"));

                                // Type "0" with TotalPhoto 1 maps to 0, and type "0" with more
                                // photos maps to 4. "2" maps to 1, "1" maps to 2, and "3" maps to
                                // 3. For example, Type "0" with TotalPhoto "3" gives 4. Type "0"
                                // with TotalPhoto 0, or any other Type, makes no setType call. A
                                // non-numeric TotalPhoto throws NumberFormatException, which the
                                // catch below takes, so the whole page is dropped.
                                if (singleObject.getString("Type").equalsIgnoreCase("0") &&
                                        Integer.parseInt(singleObject.getString("TotalPhoto")) == 1) {
                                    typeModel.setType(0);
                                } else if (singleObject.getString("Type").equalsIgnoreCase("0") &&
                                        Integer.parseInt(singleObject.getString("TotalPhoto")) > 1) {
                                    typeModel.setType(4);
                                } else if (singleObject.getString("Type").equalsIgnoreCase("2")) {
                                    typeModel.setType(1);
                                } else if (singleObject.getString("Type").equalsIgnoreCase("1")) {
                                    typeModel.setType(2);
                                } else if (singleObject.getString("Type").equalsIgnoreCase("3")) {
                                    typeModel.setType(3);
                                }

                                storyTypeModels.add(typeModel);
                            }

                            if (storyTypeModels.size() > 0) {
                                topStoryModels.addAll(storyTypeModels);
                                adaptar.notifyDataSetChanged();
                                // Example: a page of 10 rows turns the footer on, while 9 rows or
                                // 11 rows turn it off.
                                if (storyTypeModels.size() == 10) {
                                    adaptar.setWithFooter(true);
                                } else {
                                    adaptar.setWithFooter(false);
                                }
                                adaptar.setCallback(TopStoriesFragment.this);
                            }else {
                                // An empty page turns the footer off and shows "No More Stories".
                                // On a load-more, count keeps the incremented value.
                                adaptar.notifyDataSetChanged();
                                adaptar.setWithFooter(false);
                                DialogUtil.showToast("No More Stories",getActivity(),false);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Only a first-page dialog is dismissed. A failed load-more gives back its page and
                // footer, so the page can be asked again. The swipe spinner stops and a toast says
                // the load failed.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (isFirstPage) {
                        // Cancel Dialog
                        dialog.dismiss();
                    } else {
                        count--;
                        adaptar.setWithFooter(true);
                        adaptar.notifyDataSetChanged();
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    DialogUtil.showToast("Server Error. Please try after sometime.", getActivity(), false);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trace: with count at 1, a tap on load more hides the footer, sets count to 2, and requests
     * _P=2 without a dialog.
     */
    @Override
    public void onClickLoadMore() {
        adaptar.setWithFooter(false);
        // The list is told at once, so a scroll while the page loads does not bind the gone footer.
        adaptar.notifyDataSetChanged();
        count++;
        getDataFromServer(false);
    }
}
