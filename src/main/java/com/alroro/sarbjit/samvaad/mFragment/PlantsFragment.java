/*
 * Shows plant stories in a single-column RecyclerView that loads one page at a time. onCreateView
 * sizes items from the screen width, attaches a PlantAdaptar over plantStoriesModels and asks for
 * page 1. getDataFromServer sends the page, region and project, then appends the parsed stories to
 * the list the adapter shares. Once more than eight stories are held, the adapter gets a footer
 * and a callback to onClickLoadMore, which hides the footer and requests the next page. A page
 * with no rows hides the footer and shows a toast.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.alroro.sarbjit.samvaad.mAdaptar.PlantAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.GridDividerDecoration;
import com.alroro.sarbjit.samvaad.mModel.TopStoriesModel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing PlantAdaptar.Callbacks lets the adapter's footer call onClickLoadMore.
 */
public class PlantsFragment extends Fragment implements PlantAdaptar.Callbacks{

    RecyclerView plant_recyclerVw;
    Context context;
    PlantAdaptar adaptar;
    /**
     * Shared with the current adapter; getDataFromServer appends to it and notifies the adapter,
     * and replaces both list and adapter only for page 1.
     */
    ArrayList<TopStoriesModel> plantStoriesModels;
    int width;
    int height;
    int count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_plants, container, false);
        context = getActivity();

        // getting width and height of screen
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        // Items are the screen width less 100 pixels wide and half that high; a 1080-pixel-wide
        // screen gives 980 by 490.
        width = width - 100;
        height = width / 2;

        plant_recyclerVw = layout.findViewById(R.id.plant_recyclerVw);
        plantStoriesModels = new ArrayList<>();

        // count is the page number sent as _P. It starts at 1, onClickLoadMore raises it, and a
        // failed load-more lowers it again.
        count = 1;

        // validating network connectivity
        if (CheckInternetUtil.isConnected(context))
            getDataFromServer(count);

        // A span count of 1 makes the grid a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        plant_recyclerVw.addItemDecoration(new GridDividerDecoration(getActivity()));
        plant_recyclerVw.setLayoutManager(gridLayoutManager);

        // The adapter is attached at once over the empty list; the page-1 response swaps in a
        // fresh list and adapter.
        adaptar = new PlantAdaptar(this, plantStoriesModels, width, height);
        plant_recyclerVw.setAdapter(adaptar);

        return layout;
    }

    private void getDataFromServer(final int page) {

        try {
            String strReqST = DateUtils
                    .convertLongDateTimeToString(System.currentTimeMillis());

            String st = URLEncoder.encode(strReqST.replaceAll("\n", ""));
            final ProgressDialog progressDialog = new ProgressDialog(
                    getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            RequestParams params = new RequestParams();

            params.put("_V", st);
            // page holds the value of count at call time; the handlers below test this final copy
            // because the field can change before the response arrives.
            params.put("_P", page);
            params.put("Region", MainActivity.region);
            params.put("Project", MainActivity.project);
            params.put("Language", "1");

            AsyncHttpClient client = new AsyncHttpClient();

            // The query string is built from the params object's text form.
            String url = "https://portal.example/WS/i/GetPlantStories"
                    + "?" + params;

            client.get(getActivity(), url, new AsyncHttpResponseHandler() {
                @Override

                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] response) {
                    progressDialog.dismiss();
                    try {

                        String jsonResponse = new String(
                                response, "UTF-8");
                        JSONObject json = new JSONObject(jsonResponse);

                        String status = json.getString("Status");

                        // Status "0" shows a dialog; a status other than "0" or "1" is dropped
                        // with no message.
                        if (status.equalsIgnoreCase("0"))
                        {
                            DialogUtil.showDialogOK(
                                    "Alert!",
                                    "Response not found", context);

                        }
                        else if (status.equalsIgnoreCase("1"))
                        {
                            JSONArray jsonArray = json
                                    .getJSONArray("Rows");

                            // On page 1 the list and adapter are replaced so a reload does not add
                            // to earlier stories; the new adapter is given the callback only
                            // below, once more than eight stories are held.
                            if(page==1)
                            {
                                plantStoriesModels = new ArrayList<>();
                                adaptar = new PlantAdaptar(PlantsFragment.this, plantStoriesModels, width, height);
                                plant_recyclerVw.setAdapter(adaptar);
                            }

                            // Rows are parsed into a separate list first, so a row missing a field
                            // throws before any story of that page is added.
                            ArrayList<TopStoriesModel> arrayList = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject jsonObject = jsonArray
                                        .getJSONObject(i);

                                TopStoriesModel storiesModel = new TopStoriesModel();
                                storiesModel.setID(jsonObject.getString("ID"));
                                storiesModel.setComments(jsonObject.getString("Comments"));
                                storiesModel.setLikes(jsonObject.getString("Likes"));
                                storiesModel.setPublishStamp(jsonObject.getString("publishStamp"));
                                storiesModel.setStoryTitle(jsonObject.getString("storyTitle"));
                                storiesModel.setStoryUrl(jsonObject.getString("storyUrl"));
                                storiesModel.setStoryDescr(jsonObject.getString("storyDescr"));

                                arrayList.add(storiesModel);
                            }

                            // A non-empty page is appended; an empty one is taken as the end of
                            // the stories.
                            if(arrayList.size()>0)
                            {
                                plantStoriesModels.addAll(arrayList);
                                adaptar.notifyDataSetChanged();

                                // The footer is turned on only here, from nine stories up; a first
                                // page of eight or fewer never sets it, so no load-more is
                                // offered.
                                if(plantStoriesModels.size()>8)
                                {
                                    adaptar.setWithFooter(true);
                                    adaptar.setCallback(PlantsFragment.this);
                                }
                            }
                            else
                            {
                                adaptar.setWithFooter(false);
                                adaptar.notifyDataSetChanged();
                                DialogUtil.showToast("No More Stories", getActivity(), false);
                            }
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    progressDialog.dismiss();
                    // A failed load-more gives back its page and footer, so the page can be asked
                    // again.
                    if (page > 1)
                    {
                        count--;
                        adaptar.setWithFooter(true);
                        adaptar.notifyDataSetChanged();
                    }
                    // The toast also shows when page 1 fails, in which case the list is left as it
                    // was.
                    DialogUtil.showToast("Server Error. Please try after sometime.", getActivity(), false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickLoadMore() {
        adaptar.setWithFooter(false);
        // The list is told at once, so a scroll while the page loads does not bind the gone footer.
        adaptar.notifyDataSetChanged();
        count++;
        getDataFromServer(count);
    }
}
