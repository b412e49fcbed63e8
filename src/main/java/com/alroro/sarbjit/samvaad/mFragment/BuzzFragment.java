/*
 * Shows a paged list of top stories in one column, fetched from the server's GetTopStories
 * endpoint. onCreateView builds the list with an empty adapter and asks for page 1, and
 * swipe-to-refresh and becoming visible ask for page 1 again. getDataFromServer is the single
 * loader and is steered by firstTime: true resets the page counter, shows a blocking dialog and
 * swaps in a fresh list and adapter, while false appends the next page. The count field carries
 * the current page between onClickLoadMore, the request and its failure handler, which takes the
 * page back.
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

public class BuzzFragment extends Fragment implements StoryAdaptar.Callbacks {

    /**
     * Becomes true the first time the fragment is reported visible, so later visibility reports
     * take the reload branch that checks the connection.
     */
    boolean isVisible = false;
    /**
     * count is the page sent as _P, starting at 1.
     */
    int width, height, count=1;

    RecyclerView top_stories_recyclerVw;
    GridLayoutManager gridLayoutManager;
    ArrayList<StoryTypeModel> topStoryModels;
    StoryAdaptar adaptar;
    /**
     * Stays null until onCreateView runs, which lets setUserVisibleHint tell whether the views
     * exist yet.
     */
    Context context;
    TextView my_grid_footer_view;
    SwipeRefreshLayout swipeRefreshLayout;

    public BuzzFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_stories, container, false);

        top_stories_recyclerVw = view.findViewById(R.id.top_stories_recyclerVw);
        my_grid_footer_view = view.findViewById(R.id.my_grid_footer_view);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        topStoryModels = new ArrayList<>();
        context = getActivity();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads from page 1, so the list and adapter are replaced rather
                // than extended.
                getDataFromServer(true);
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The usable width is the screen width less 100 px, and the height is a third of that; for
        // example a 1080 px screen gives width 980 and height 326.
        width = displayMetrics.widthPixels - 100 ;
        height = width/3;

        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        top_stories_recyclerVw.addItemDecoration(new GridDividerDecoration(getActivity()));
        top_stories_recyclerVw.setLayoutManager(gridLayoutManager);
        // The adapter starts on the empty list and is replaced when the first page arrives.
        adaptar = new StoryAdaptar(topStoryModels, getActivity(), true,"topStory");
        adaptar.setCallback(this);
        top_stories_recyclerVw.setAdapter(adaptar);

        if (CheckInternetUtil.isConnected(getActivity())) {
            getDataFromServer(true);
        } else {
            DialogUtil.showToast("No Internet Connection", getActivity(), false);
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reached on a visibility report after the first one, and it reloads page 1 only when
        // online.
        if (isVisibleToUser && isVisible) {
            if (CheckInternetUtil.isConnected(getActivity())) {
                getDataFromServer(true);
            }
        } else if (isVisibleToUser) {
            isVisible = true;
            // A null context means onCreateView has not run, so there are no views to fill yet.
            if (context != null) {
                getDataFromServer(true);
            }
        }
    }

    private void getDataFromServer(boolean firstTime) {
        try {
            // The current time is turned to text, stripped of newlines and URL-encoded, then sent
            // as _V so that each request URL differs.
            String url_cur_time = URLEncoder.encode(DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n",""));
            // A dialog is built on every call but shown only for a first-page load, so loading
            // more pages does not block the screen.
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);

            if (firstTime) {
                count=1;
                dialog.show();
            }

            RequestParams params = new RequestParams();
            params.put("_V",url_cur_time);
            params.put("_P",count);
            params.put("Region",MainActivity.region);
            params.put("Project",MainActivity.project);
            params.put("Language","1");
            params.put("PlaceId","9");

            AsyncHttpClient client = new AsyncHttpClient();
            client.setConnectTimeout(30 * 1000);
            // The RequestParams are appended to the URL by their string form and sent as a GET.
            client.get(getActivity(), "https://app-server.example/WS/i/GetTopStories?"+params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (firstTime) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    // Every answer, whatever its status or body, ends a swipe refresh.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    try {
                        String responsee = new String(responseBody,"UTF-8");
                        JSONObject jsonObject = new JSONObject(responsee);
                        String status = jsonObject.getString("Status");
                        // "0" shows the server's Msg and "1" carries Rows. Any other status does
                        // nothing.
                        if (status.equalsIgnoreCase("0")) {

                            DialogUtil.showDialogOK("Alert!", jsonObject.getString("Msg"), context);

                        } else if (status.equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Rows");
                            // For a first page, the list and adapter are created again here rather
                            // than cleared, so a refresh drops every row that was loaded before.
                            if (firstTime) {
                                topStoryModels = new ArrayList<>();
                                adaptar = new StoryAdaptar(topStoryModels, getActivity(), true,"topStory");
                                adaptar.setCallback(BuzzFragment.this);
                                top_stories_recyclerVw.setAdapter(adaptar);
                            }
                            // Rows are collected here first and added only after the whole array
                            // has parsed, so a bad row that throws into the catch leaves the shown
                            // list unchanged.
                            ArrayList<StoryTypeModel> temp_stories_back = new ArrayList<StoryTypeModel>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                StoryTypeModel model = new StoryTypeModel();
                                model.setID(object.getString("ID"));
                                model.setComments(object.getString("Comments"));
                                model.setLikes(object.getString("Likes"));
                                model.setPublishStamp(object.getString("publishStamp"));
                                model.setStoryTitle(object.getString("storyTitle"));
                                model.setStoryUrl(object.getString("storyUrl"));
                                model.setStoryDescr(object.getString("storyDescr"));
                                model.setUrl(object.getString("url"));
                                model.setTotalPhoto(object.getString("TotalPhoto"));
                                // Server Type maps to the view type: "0" with exactly 1 photo
                                // becomes 0, "0" with more than 1 becomes 4, "2" becomes 1, "1"
                                // becomes 2 and "3" becomes 3. Type "0" with 0 photos, or any
                                // other Type, leaves the type unset. A TotalPhoto that is not a
                                // number throws and abandons the page.
                                if (object.getString("Type").equalsIgnoreCase("0") && Integer.parseInt(object.getString("TotalPhoto"))==1) {
                                    model.setType(0);
                                } else if (object.getString("Type").equalsIgnoreCase("0")  && Integer.parseInt(object.getString("TotalPhoto"))>1) {
                                    model.setType(4);
                                } else if (object.getString("Type").equalsIgnoreCase("2")) {
                                    model.setType(1);
                                } else if (object.getString("Type").equalsIgnoreCase("1")) {
                                    model.setType(2);
                                } else if (object.getString("Type").equalsIgnoreCase("3")) {
                                    model.setType(3);
                                }

                                temp_stories_back.add(model);
                            }

                            if (temp_stories_back.size() > 0) {
                                topStoryModels.addAll(temp_stories_back);
                                adaptar.notifyDataSetChanged();
                                // A page of exactly 10 rows counts as full, so more may follow and
                                // the footer is shown. A page of 7 rows hides the footer.
                                if (temp_stories_back.size() == 10) {
                                    adaptar.setWithFooter(true);
                                } else {
                                    adaptar.setWithFooter(false);
                                }
                                adaptar.setCallback(BuzzFragment.this);
                            } else {
                                adaptar.notifyDataSetChanged();
                                adaptar.setWithFooter(false);
                                DialogUtil.showToast("No More Stories", getActivity(), false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Failure closes the dialog and the swipe spinner, and says so. A failed
                    // load-more gives back its page and footer, so the page can be asked again.
                    if (firstTime) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        // For example, a failed request for page 3 sets count back to 2, so the
                        // next load-more asks for page 3 again.
                        count = count - 1;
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
     * The footer is hidden before the request and comes back if the next page is full, or if the
     * request fails (count then steps back).
     */
    @Override
    public void onClickLoadMore() {
        adaptar.setWithFooter(false);
        // The list is told at once, so a scroll while the page loads does not bind the gone footer.
        adaptar.notifyDataSetChanged();
        // From page 1 the counter becomes 2. firstTime is false, so no dialog is shown, count is
        // not reset and rows are appended.
        count = count + 1;
        getDataFromServer(false);
    }
}
