/*
 * Shows a paged, pull-to-refresh list of stories from the GetPaperless web service in a
 * RecyclerView grid whose column count follows the screen orientation. onCreateView builds the
 * empty list, the adapter and the grid, then asks for the first page. getInitiatives sends a GET
 * carrying a timestamp, the page, the region and the project. Its handler either swaps in a new
 * list and adapter, when the server reports page 1, or appends rows to the shared initiativeModels
 * list. The adapter's footer calls back onClickLoadMore, which requests the next page. The count
 * field is shared by refresh, load-more and failure handling, which keep it in step with the page
 * shown.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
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

public class InitivativeFragment extends Fragment implements StoryAdaptar.Callbacks
{
   /**
    * The list the current adapter draws from. A page-1 response replaces it rather than clearing
    * it, so a new adapter must be built on the new list.
    */
   ArrayList<StoryTypeModel> initiativeModels;
   StoryAdaptar initiativeAdaptar;
    RecyclerView initRecyclerVw;
    GridLayoutManager gridLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView soonTxtVw;
    Context context;
    /**
     * api is the endpoint name with its trailing "?", and the request parameters are joined onto
     * it. storyType is passed to the adapter built in onCreateView.
     */
    String api="",storyType="";
    /**
     * currentPage holds the server's own page number from the last successful response, as a
     * string.
     */
    String currentPage, EndPage;
    int count;
    public InitivativeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_initivative, container, false);
        soonTxtVw=view.findViewById(R.id.soonTxtVw);
        initRecyclerVw=view.findViewById(R.id.initRecyclerVw);
        swipeRefreshLayout=view.findViewById(R.id.swipeRefreshLayout);
        // Keeps this fragment instance through activity re-creation, so fields such as count
        // outlive the views rebuilt here.
        setRetainInstance(true);
        context=getActivity();
        storyType="paperless";
        soonTxtVw.setVisibility(View.GONE);
        initRecyclerVw.setVisibility(View.VISIBLE);
        initiativeModels=new ArrayList<>();
        // count is the page number sent as _P. It starts at 1, onClickLoadMore increases it (a
        // failed load-more lowers it again) and a pull-to-refresh sets it back to 1.
        count=1;
        // This adapter is not attached to the RecyclerView. The first response whose pager says
        // page 1 attaches a fresh adapter instead.
        initiativeAdaptar=new StoryAdaptar(initiativeModels,getActivity(),false,storyType);
        // A portrait screen gets one column and landscape gets two.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            gridLayoutManager = new GridLayoutManager(getActivity(),1);
        }
        else
        {
            gridLayoutManager = new GridLayoutManager(getActivity(),2);
        }
        initRecyclerVw.addItemDecoration(new GridDividerDecoration(getActivity()));
        initRecyclerVw.setLayoutManager(gridLayoutManager);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging, so a later load-more asks for page 2.
                count = 1;
                getInitiatives(1);
            }
        });
        // The footer row spans every column, for example 2 cells in landscape, and each story
        // takes one cell. The lookup reads the initiativeAdaptar field on each call, so it follows
        // an adapter that is swapped in later.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
             return initiativeAdaptar.isPositionFooter(position) ?gridLayoutManager.getSpanCount() : 1;
            }
        });

         api = "GetPaperless?";
        // Without a connection no request is made, and the list stays empty with no message.
        if(CheckInternetUtil.isConnected(getActivity()))
        {
            getInitiatives(count);
        }
        return view;
    }

    private void getInitiatives(final int page)
    {
        try
        {
            // A non-cancelable dialog blocks input until one of the response callbacks dismisses
            // it.
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();

            // Line breaks are stripped from the formatted current time before it is URL-encoded
            // and sent as _V.
            String dateTime=DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n","");
            String _V = URLEncoder.encode(dateTime);
            RequestParams params=new RequestParams();
            params.put("_V",_V);
            params.put("_P",page);
            params.put("Region", MainActivity.region);
            params.put("Project",MainActivity.project);
            params.put("Language","1");
            // The string form of RequestParams supplies the query text after the "?" held in api.
            String url = "https://newsportal.example/WS/i/"+api+params;
            Constants.getClient().get(getActivity(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                    dialog.dismiss();
                    // Every answer, whatever its status or body, ends a swipe refresh.
                    if (swipeRefreshLayout.isRefreshing())
                    {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    try
                    {
                        String str = new String(responseBody, "UTF-8");
                        JSONObject jsonObject = new JSONObject(str);
                        // A Status of "1" means rows are present. Any other status shows the
                        // server's Msg in a dialog, and the list is left unchanged.
                        if(jsonObject.getString("Status").equalsIgnoreCase("1")){
                        JSONArray results = jsonObject.getJSONArray("Rows");
                        JSONObject pager = jsonObject.getJSONObject("Pager");
                        EndPage = pager.getString("EndPage");
                        currentPage = pager.getString("CurrentPage");
                        // The page number in the server's pager decides this, not the page that
                        // was requested. Page 1 drops the old rows, for example on a refresh, by
                        // attaching a new empty adapter before the rows are added.
                        if (currentPage.equalsIgnoreCase("1"))
                        {
                            initiativeModels = new ArrayList<>();
                            initiativeAdaptar = new StoryAdaptar(initiativeModels,getActivity(),false,"paperless");
                            initRecyclerVw.setAdapter(initiativeAdaptar);
                        }
                        ArrayList<StoryTypeModel> list=new ArrayList<>();
                        for (int i = 0; i < results.length(); i++)

                        {
                            JSONObject jsObj = results.getJSONObject(i);
                            StoryTypeModel model = new StoryTypeModel();
                            model.setID(jsObj.getString("ID"));
                            model.setComments(jsObj.getString("Comments"));
                            model.setLikes(jsObj.getString("Likes"));
                            model.setPublishStamp(jsObj.getString("publishStamp"));
                            model.setStoryDescr(jsObj.getString("storyDescr"));
                            model.setStoryTitle(jsObj.getString("storyTitle"));
                            model.setStoryUrl(jsObj.getString("storyUrl"));
                            model.setUrl(jsObj.getString("url"));
                            model.setTotalPhoto(jsObj.getString("TotalPhoto"));
                            // Server types map to view types as follows: Type 0 with one photo
                            // becomes 0, Type 0 with more photos becomes 4, 2 becomes 1, 1 becomes
                            // 2, and 3 stays 3. Type 0 with no photo, or any other Type, leaves
                            // the model's type as it was.
                            if(jsObj.getString("Type").equalsIgnoreCase("0") && Integer.parseInt(jsObj.getString("TotalPhoto"))==1)
                                model.setType(0);
                            else if(jsObj.getString("Type").equalsIgnoreCase("0") && Integer.parseInt(jsObj.getString("TotalPhoto"))>1)
                                model.setType(4);
                            else if(jsObj.getString("Type").equalsIgnoreCase("2"))
                                model.setType(1);
                            else if(jsObj.getString("Type").equalsIgnoreCase("1"))
                                model.setType(2);
                            else if(jsObj.getString("Type").equalsIgnoreCase("3"))
                                model.setType(3);

                            list.add(model);
                        }
                            // A non-empty page is appended to whichever list the adapter now
                            // holds.
                            if (list.size() > 0)
                            {
                                initiativeModels.addAll(list);
                                initiativeAdaptar.notifyDataSetChanged();
                                // The load-more footer appears only when the page just loaded
                                // holds exactly 10 items; any other count hides it.
                                if (list.size()==10) {
                                    initiativeAdaptar.setWithFooter(true);
                                } else {
                                    initiativeAdaptar.setWithFooter(false);
                                }
                                // The callback is set after each non-empty page, so a footer tap
                                // reaches onClickLoadMore.
                                initiativeAdaptar.setCallback(InitivativeFragment.this);
                            }
                            else
                            {
                                // An empty first page (by requested page) hides the grid and shows
                                // a text instead. An empty later page removes the footer and shows
                                // a toast.
                                if (page == 1)
                                {
                                    initRecyclerVw.setVisibility(View.GONE);
                                    soonTxtVw.setVisibility(View.VISIBLE);
                                    soonTxtVw.setText("No Stories Found!");
                                }
                                else {
                                    initiativeAdaptar.setWithFooter(false);
                                    initiativeAdaptar.notifyDataSetChanged();
                                    DialogUtil.showToast("No More Story",getActivity(),false);
                                }
                            }
                    }
                    else {
                    DialogUtil.showDialog("Alert|",jsonObject.getString("Msg"),getActivity());}}
                    catch (UnsupportedEncodingException e) {
                        // A parse error is only printed. The dialog is already closed and the list
                        // keeps its rows.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error)
                {
                    if (dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                    if (swipeRefreshLayout.isRefreshing())
                    {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // A failed load-more gives back its page and footer, so the page can be asked
                    // again.
                    if (page > 1)
                    {
                        count = count-1;
                        initiativeAdaptar.setWithFooter(true);
                        initiativeAdaptar.notifyDataSetChanged();
                    }
                    DialogUtil.showToast("Server Error. Please try after sometime.",getActivity(),false);
                }
            });
        }
        catch (ParseException e)
        {
            // If the timestamp cannot be formatted, no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the grid for the new orientation, keeping the same adapter and its rows.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            gridLayoutManager = new GridLayoutManager(getActivity(),1);
        }
        else {
            gridLayoutManager = new GridLayoutManager(getActivity(),2);
        }
        // The lookup must be set again because it belongs to the old layout manager.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return initiativeAdaptar.isPositionFooter(position) ?gridLayoutManager.getSpanCount() : 1;
            }
        });
        // The divider added in onCreateView is swapped, not doubled.
        initRecyclerVw.removeItemDecorationAt(0);
        initRecyclerVw.addItemDecoration(new GridDividerDecoration(getActivity()));
        initRecyclerVw.setLayoutManager(gridLayoutManager);
        // Rebinds the rows so they are laid out in the new column count.
        initiativeAdaptar.notifyDataSetChanged();
    }

    @Override
    public void onClickLoadMore() {
        initiativeAdaptar.setWithFooter(false);
        // The list is told at once, so a scroll while the page loads does not bind the gone footer.
        initiativeAdaptar.notifyDataSetChanged();
        // count is raised before the request. onFailure lowers it again if the page cannot be
        // fetched.
        count = count+1;
        getInitiatives(count);
    }
}
