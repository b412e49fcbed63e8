/*
 * Loads press releases for the current region and project and shows them as events on a
 * MyDynamicCalendar month view. onCreateView adds the calendar, sets MainActivity.calendar to
 * "Press" and loads only if the fragment was already marked visible. setUserVisibleHint loads when
 * the fragment becomes visible, so the fetch follows visibility rather than creation.
 * getPressRelease parses the rows into EventModel objects, styles the calendar, and adds each
 * release on the date taken from its pageStamp.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.alroro.sarbjit.samvaad.mCalendar.AppConstants;
import com.alroro.sarbjit.samvaad.mCalendar.EventModel;
import com.alroro.sarbjit.samvaad.mCalendar.GlobalMethods;
import com.alroro.sarbjit.samvaad.mCalendar.MyDynamicCalendar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PressFragment extends Fragment {

    MyDynamicCalendar myCalendar;
    LinearLayout calendar_layout;
    /**
     * Set only in onCreateView, so a non-null value tells setUserVisibleHint that the view and
     * calendar already exist.
     */
    Context con;
    ArrayList<EventModel> eventModels;
    public  static String string = "";
    /**
     * Set the first time the fragment becomes visible; onCreateView loads only when it is true.
     */
    boolean isVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_events,container,false);

        calendar_layout = layout.findViewById(R.id.calendar_layout);
        con = getActivity();
        myCalendar = new MyDynamicCalendar(getActivity(),this);
        calendar_layout.addView(myCalendar);

        MainActivity.calendar="Press";

        // validating n/w connectivity
        if(CheckInternetUtil.isConnected(getActivity())){
            // Covers the case where the fragment was made visible before its view existed and
            // setUserVisibleHint could not load yet.
            if(isVisible)
                getPressRelease();
        }
        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // A first visible call only sets isVisible and loads if the view exists; every later
        // visible call reloads when connected, and a call with false does nothing.
        if (isVisibleToUser && isVisible)
        {
            if(CheckInternetUtil.isConnected(getActivity())){
                getPressRelease();
            }
        }
        else if (isVisibleToUser)
        {
            // first time visible: load once the view exists
            isVisible = true;
            // A null here means the view is not built yet; since isVisible is now true,
            // onCreateView will make the request instead.
            if(con != null)
                getPressRelease();
        }
    }
    
    private void getPressRelease() {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            // getting current date and time
            String strReqST = DateUtils
                    .convertLongDateTimeToString(System.currentTimeMillis());

            String st = strReqST.replaceAll("\n", "");

            String url = null;

            // Region and project are read from MainActivity's static fields at the time of each
            // request.
            url = "https://portal.example/WS/i/GetPress" + "?_V="
                    + URLEncoder.encode(st) + "&Region="+MainActivity.region+"&Project="+MainActivity.project +"&Language=1";

            Constants.getClient().get(getActivity(), url, new AsyncHttpResponseHandler() {
                @Override

                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    progressDialog.dismiss();
                    try {

                        String jsonResponse = new String(
                                response, "UTF-8");
                        JSONObject json = new JSONObject(jsonResponse);

                        // Only a Status of "1" fills the calendar; other values show the server's
                        // Msg in a dialog.
                        if (json.getString("Status").equalsIgnoreCase("1")) {

                            JSONObject jsonResults = json
                                    .getJSONObject("Results");

                            JSONArray jsonArray = jsonResults.getJSONArray("Rows");

                            eventModels = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray
                                        .getJSONObject(i);

                                EventModel eventModel = new EventModel();
                                eventModel.setID(jsonObject.getString("ID"));
                                eventModel.setEveTitle(jsonObject.getString("pageTitle"));
                                eventModel.setEveStamp(jsonObject.getString("pageStamp"));
                                eventModel.setEveDescr(jsonObject.getString("pageContent"));
                                // Press rows have no times, so start and end times are set to
                                // empty strings.
                                eventModel.setStrStartTime("");
                                eventModel.setEventUrl(jsonObject.getString("linkUrl"));
                                eventModel.setaBoolean(true);
                                eventModels.add(eventModel);
                            }

                            // The calendar is styled only after a successful parse, so a failed
                            // first load leaves it with its default look.
                            myCalendar.showMonthViewWithBelowEvents();
                            myCalendar.setCalendarBackgroundColor("#ffffff");
                            myCalendar.setHeaderBackgroundColor("#ffffff");
                            myCalendar.setHeaderTextColor("#529627");
                            myCalendar.setNextPreviousIndicatorColor("#3b3b3b");
                            myCalendar.setWeekDayLayoutBackgroundColor("#ffffff");
                            myCalendar.setWeekDayLayoutTextColor("#529627");
                            myCalendar.setExtraDatesOfMonthBackgroundColor("#eeeeee");
                            myCalendar.setExtraDatesOfMonthTextColor("#000000");
                            myCalendar.setDatesOfMonthBackgroundColor("#ffffff");
                            myCalendar.setDatesOfMonthTextColor("#0067ac");
                            myCalendar.setCurrentDateTextColor("#ff042d");
                            myCalendar.setEventCellBackgroundColor("#529627");
                            myCalendar.setEventCellTextColor("#ffffff");

                            for (int j = 0;j < eventModels.size();j++){
                                // The same sdfDate pattern is used to read and to write the stamp,
                                // so pageStamp is expected to be in that pattern already.
                                eventModels.get(j).setStrDate(GlobalMethods.convertDate(eventModels.get(j).getEveStamp(),AppConstants.sdfDate,AppConstants.sdfDate));
                                eventModels.get(j).setStrEndTime("");
                                // The release title is also used as the event name.
                                eventModels.get(j).setStrName(eventModels.get(j).getEveTitle());
                                myCalendar.addEvent(eventModels.get(j),"Event");
                            }

                            myCalendar.setBelowMonthEventTextColor("#425684");
                            myCalendar.setBelowMonthEventDividerColor("#635478");


                        } else {
                            DialogUtil.showDialogOK("Alert!", json.getString("Msg"), getActivity());
                        }
                    } catch (UnsupportedEncodingException | JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Failure only dismisses the dialog; the calendar keeps whatever it already
                    // showed.
                    progressDialog.dismiss();
                }
            });

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
