/*
 * Lists success stories in a one-column RecyclerView and loads them from the server a page at a
 * time. onResume resets the page counter to 1 and reloads the first page whenever a connection is
 * present. getDataFromServer turns each row into a CsrModel and appends it to employeeModels,
 * which the adapter shows. Once more than 8 stories are listed, the fragment turns on the
 * adapter's footer and registers itself as its callback. onClickLoadMore then raises count and
 * requests the next page, and an empty page turns the footer off.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.ProgressDialog;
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
import com.alroro.sarbjit.samvaad.mAdaptar.EmployeeAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.GridDividerDecoration;
import com.alroro.sarbjit.samvaad.mModel.CsrModel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmplyeeSuccessFragment extends Fragment implements EmployeeAdaptar.Callbacks{
    RecyclerView employee_recyclerVw;
    ArrayList<CsrModel> employeeModels;
     EmployeeAdaptar adaptar;
    /**
     * width is the size in pixels passed to the adapter for both of its dimensions. count is the
     * page number sent as _P.
     */
    int width,count;
    public EmplyeeSuccessFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inf=inflater.inflate(R.layout.fragment_emplyee_success, container, false);
        employee_recyclerVw=inf.findViewById(R.id.employee_recyclerVw);
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(),1);
        employee_recyclerVw.addItemDecoration(new GridDividerDecoration(getActivity()));
        employee_recyclerVw.setLayoutManager(layoutManager);
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // A third of the screen width minus 50 px. For example, a screen 1080 px wide gives 360 -
        // 50 = 310.
        width=displayMetrics.widthPixels/3-50;
        employeeModels=new ArrayList<>();
        // An empty adapter is set at once so the list has one before the first reply arrives.
        adaptar=new EmployeeAdaptar(getActivity(),employeeModels,width,width);
        employee_recyclerVw.setAdapter(adaptar);
        return inf;
    }

    @Override
    public void onResume() {
        // This runs on every resume, so coming back to the fragment reloads page 1 and replaces
        // the list.
        if(CheckInternetUtil.isConnected(getActivity())) {
            count=1;
            getDataFromServer(true);
        }
        super.onResume();
    }

    private void getDataFromServer( final boolean isFirst) {
        String date = null;
        try {
            date = DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
        } catch (ParseException e) {
            e.printStackTrace();
            // If the date cannot be formatted, an empty string is used so the request is still
            // sent.
            date = "";
        }
        try {
            // url_cur_time holds the URL-encoded date with line breaks removed, and it is sent as
            // "_V".
            final String url_cur_time = URLEncoder.encode(date.replaceAll("\n", ""));

            final RequestParams requestParams = new RequestParams();

            final ProgressDialog dialog=new ProgressDialog(getActivity());
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            // Only the first load shows the blocking dialog. Later pages load while the footer is
            // hidden.
            if(isFirst)
            dialog.show();
            requestParams.put("_V", url_cur_time);
            requestParams.put("_P", count);
            requestParams.put("Region", MainActivity.region);
            requestParams.put("Project", MainActivity.project);
            requestParams.put("Language", "1");

            AsyncHttpClient client = new AsyncHttpClient();

            // RequestParams renders as a query string, so the parameters are appended to the URL.
            client.get(getActivity(), "https://api.example/WS/i/GetSuccessStories?" + requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    dialog.dismiss();
                    try {
                        String response = new String(responseBody, "UTF-8");
                           JSONObject object=new JSONObject(response);
                           String status=object.getString("Status");
                           // Status 0 shows a fixed message. Any status other than 0 or 1 is
                           // ignored.
                           if(status.equalsIgnoreCase("0"))
                           {
                               DialogUtil.showDialogOK("Alert!","Response not found",getActivity());
                           }else if(status.equalsIgnoreCase("1")){
                               JSONArray array=object.getJSONArray("Rows");
                                // Only the first page starts a fresh list and adapter. Later pages
                                // are added to them, so the list stays where it was.
                                if(isFirst) {
                                    employeeModels = new ArrayList<>();
                                    adaptar = new EmployeeAdaptar(getActivity(), employeeModels, width, width);
                                    employee_recyclerVw.setAdapter(adaptar);
                                }
                                ArrayList<CsrModel> pageModels= new ArrayList<>();
                               for(int i=0;i<array.length();i++)
                               {
                                   JSONObject row=array.getJSONObject(i);
                                   CsrModel model=new CsrModel();
                                   model.setID(row.getString("ID"));
                                   model.setComments(row.getString("Comments"));
                                   model.setLikes(row.getString("Likes"));
                                   model.setPublishStamp(row.getString("publishStamp"));
                                   model.setStoryTitle(row.getString("storyTitle"));
                                   model.setStoryUrl(row.getString("storyUrl"));
                                   model.setStoryDescr(row.getString("storyDescr"));
                                   pageModels.add(model);
                               }
                               // Rows are added and the adapter refreshed. The footer is turned on
                               // only past 8 stories, so a first page of 10 shows it and a first
                               // page of 5 does not.
                               if(pageModels.size()>0) {
                                   employeeModels.addAll(pageModels);
                                   adaptar.notifyDataSetChanged();
                                   if(employeeModels.size()>8) {
                                       adaptar.setWithFooter(true);
                                       adaptar.setCallback(EmplyeeSuccessFragment.this);
                                   }
                               }
                               else {
                                   // An empty page hides the footer, and no further page is
                                   // requested until the next resume reloads page 1.
                                   adaptar.setWithFooter(false);
                                   adaptar.notifyDataSetChanged();
                                   DialogUtil.showToast("No More Story",getActivity(),false);
                               }
                           }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    dialog.dismiss();
                    // A failed load-more gives back its page and footer, so the page can be asked
                    // again.
                    if(!isFirst) {
                        count--;
                        adaptar.setWithFooter(true);
                        adaptar.notifyDataSetChanged();
                    }
                    // This toast also shows for a failed first load, after the dialog closes.
                    DialogUtil.showToast("Please Check Internet Connectivity!",getActivity(),false);
                }
            });
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClickLoadMore() {
        // The footer is hidden while the next page loads. It comes back when that page adds rows
        // and the total stays above 8, or when the page fails.
        adaptar.setWithFooter(false);
        // The list is told at once, so a scroll while the page loads does not bind the gone footer.
        adaptar.notifyDataSetChanged();
       // count is raised before the request, and onFailure lowers it again if the request fails.
       count++;
        getDataFromServer(false);
    }
}
