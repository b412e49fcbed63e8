/*
 * Shows stories from the server's GetCSRStories endpoint as a grid with one column in portrait and
 * two in landscape, adding pages when the user taps a load-more footer. onCreateView sizes the
 * images, starts the first request and builds the grid. getDataFromServer fills or extends the
 * shared list, depending on firstTime. The count field links onClickLoadMore, which raises it,
 * with the failure handler, which lowers it again. onConfigurationChanged rebuilds the layout
 * manager and divider for the new orientation while keeping the adapter and its rows.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.alroro.sarbjit.samvaad.mAdaptar.CsrAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.GridDividerDecoration;
import com.alroro.sarbjit.samvaad.mModel.CsrModel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CSRFragment extends Fragment implements CsrAdaptar.Callbacks {

    RecyclerView csr_recyclerVw;
    GridLayoutManager gridLayoutManager;
    CsrAdaptar adaptar;
    ArrayList<CsrModel> csrModels;

    /**
     * width and height are the image size in pixels given to every CsrAdaptar.
     */
    int width, height, count;

    public CSRFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_csr, container, false);

        csr_recyclerVw = view.findViewById(R.id.csr_recyclerVw);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The full screen width is used, and the height is half of it; for example 1080 px wide
        // gives 1080 by 540.
        width = displayMetrics.widthPixels;
        height = width / 2;
        csrModels = new ArrayList<>();
        // Pages start at 1. count is raised by onClickLoadMore, lowered again when that page
        // fails, and never reset after creation.
        count = 1;

        if (CheckInternetUtil.isConnected(getActivity())) {
            // Only the request is started here. Its response is handled later, after the adapter
            // below has been assigned.
            getDataFromServer(true);
        }

        // The column count depends on orientation: 1 in portrait and 2 in landscape.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        }

        // The lookup reads the adaptar field on each call, so it follows the adapter that is
        // replaced on every first page.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // In landscape the footer takes both columns (2) and each story takes 1.
                return adaptar.isPositionFooter(position) ? gridLayoutManager.getSpanCount() : 1; // footer spans the full row
            }
        });

        csr_recyclerVw.addItemDecoration(new GridDividerDecoration(getActivity()));
        csr_recyclerVw.setLayoutManager(gridLayoutManager);
        adaptar = new CsrAdaptar(getActivity(), csrModels, width, height);
        csr_recyclerVw.setAdapter(adaptar);

        return view;
    }

    /**
     * Unlike the other loaders, firstTime does not reset count, and no connect timeout is set on
     * the client.
     */
    private void getDataFromServer(boolean firstTime) {
        try {
            String url_cur_time = URLEncoder.encode(DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n",""));
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);

            if (firstTime) {
                // Only the first load shows the blocking dialog. Both handlers dismiss it whether
                // or not it was shown.
                dialog.show();
            }

            RequestParams params = new RequestParams();
            params.put("_V",url_cur_time);
            // count is the page number, 1 for the first load.
            params.put("_P",count);
            params.put("Region",MainActivity.region);
            params.put("Project",MainActivity.project);
            params.put("Language","1");

            AsyncHttpClient client = new AsyncHttpClient();
            client.get(getActivity(), "https://app-server.example/WS/i/GetCSRStories?"+params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    dialog.dismiss();
                    try {
                        String response = new String(responseBody,"UTF-8");
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("Status");
                        if (status.equalsIgnoreCase("0")) {

                            // A status of "0" always shows this fixed text rather than a message
                            // from the server.
                            DialogUtil.showDialogOK("Alert!","Response not found",getActivity());

                        } else if (status.equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Rows");
                            // Only the first load starts a fresh list and adapter. Later pages are
                            // added to the existing ones, so the list stays where it was.
                            if (firstTime) {
                                csrModels = new ArrayList<>();
                                adaptar = new CsrAdaptar(getActivity(), csrModels, width, height);
                                csr_recyclerVw.setAdapter(adaptar);
                            }

                            // Rows are gathered apart from the list and added only after every row
                            // has parsed, so a failed getString leaves the shown list unchanged.
                            ArrayList<CsrModel> temp_csr_back = new ArrayList<>();

                            for (int i=0; i<jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                CsrModel model = new CsrModel();
                                model.setID(object.getString("ID"));
                                model.setComments(object.getString("Comments"));
                                model.setLikes(object.getString("Likes"));
                                model.setPublishStamp(object.getString("publishStamp"));
                                model.setStoryTitle(object.getString("storyTitle"));
                                model.setStoryUrl(object.getString("storyUrl"));
                                model.setStoryDescr(object.getString("storyDescr"));
                                temp_csr_back.add(model);
                            }

                            if (temp_csr_back.size()>0) {
                                csrModels.addAll(temp_csr_back);
                                adaptar.notifyDataSetChanged();
                                // The footer and its callback are attached only once the total
                                // exceeds 8 items, so load-more is unreachable while the list
                                // holds 8 or fewer.
                                if (csrModels.size()>8) {
                                    adaptar.setWithFooter(true);
                                    adaptar.setCallback(CSRFragment.this);
                                }
                            } else {
                                // An empty page hides the footer and shows a toast, which ends
                                // paging.
                                adaptar.setWithFooter(false);
                                adaptar.notifyDataSetChanged();
                                DialogUtil.showToast("No More Story",getActivity(),false);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    dialog.dismiss();
                    // A failed load-more gives back its page and footer, so the page can be asked
                    // again.
                    if (!firstTime) {
                        count = count - 1;
                        adaptar.setWithFooter(true);
                        adaptar.notifyDataSetChanged();
                    }
                    // Failure of either kind of load is reported in a dialog that has to be
                    // dismissed, not in a toast.
                    DialogUtil.showDialogOK("Alert!","Server Error. Please try after sometime.",getActivity());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The new orientation is read from the fragment's resources and gives 1 or 2 columns, as
        // in onCreateView.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        }

        // A new lookup is needed because it belongs to the layout manager that was just replaced.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adaptar.isPositionFooter(position) ? gridLayoutManager.getSpanCount() : 1; // footer spans the full row
            }
        });

        // The divider added in onCreateView is swapped, not doubled.
        csr_recyclerVw.removeItemDecorationAt(0);
        csr_recyclerVw.addItemDecoration(new GridDividerDecoration(getActivity()));
        // Setting the new manager lays the grid out again with the new column count, and
        // notifyDataSetChanged rebinds the items.
        csr_recyclerVw.setLayoutManager(gridLayoutManager);
        adaptar.notifyDataSetChanged();
    }

    @Override
    public void onClickLoadMore() {
        // The footer is hidden until the next page arrives, and it returns if the list is still
        // over 8 items or the page fails.
        adaptar.setWithFooter(false);
        // The list is told at once, so a scroll while the page loads does not bind the gone footer.
        adaptar.notifyDataSetChanged();
        // The request reuses the page counter. If that page fails, the failure handler lowers
        // count and shows the footer again.
        count = count + 1;
        getDataFromServer(false);
    }
}
