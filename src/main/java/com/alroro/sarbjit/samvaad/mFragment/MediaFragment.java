/*
 * Shows media releases as events on a month calendar widget with the month's events listed below
 * it. onCreateView adds a MyDynamicCalendar when a connection is present, sets
 * MainActivity.calendar to "Media" and calls the public getCalender, which only forwards to
 * getMediaRelease. The response handler turns each row into an EventModel and styles the calendar.
 * It then resets the shared AppConstants.eventList, adds every event under the "Media" tag and
 * moves the view to the current date. Without a connection, onCreateView leaves the layout empty
 * and sends no request.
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

public class MediaFragment extends Fragment
{
    LinearLayout calendar_layout;
    /**
     * Stays null when the view was created offline. The response handler creates it if needed.
     */
    MyDynamicCalendar myCalendar;
    /**
     * Replaced by a new list on each successful response.
     */
    ArrayList<EventModel> eventModels;
    Context con;
    public MediaFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_events, container, false);
        calendar_layout =  rootView.findViewById(R.id.calendar_layout);
        con=getActivity();
        if (CheckInternetUtil.isConnected(getActivity()))
        {
            // The calendar is given this fragment as well as the activity.
            myCalendar = new MyDynamicCalendar(getActivity(), MediaFragment.this);
            calendar_layout.addView(myCalendar);
            // Records in a static field of MainActivity which calendar feed is showing.
            MainActivity.calendar = "Media";
            getCalender();
        }
        return rootView;
    }

    public void getCalender(){
        getMediaRelease();
    }

    private void getMediaRelease()
    {
        // The dialog is shown before the try block and is closed only by a response callback.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();

        try {
            String dateTime=DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n","");
            String _V = URLEncoder.encode(dateTime);
            // Unlike the journal request, this one also sends Language=1.
            String url="https://newsportal.example/WS/i/GetMedia?_V="+_V+"&Region="+ MainActivity.region+"&Project="+MainActivity.project+"&Language=1";
            Constants.getClient().get(getActivity(), url, new  AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    dialog.dismiss();
                    try {
                        String str = new String(responseBody, "UTF-8");
                        JSONObject jsonObject = new JSONObject(str);
                        // Only a Status of "1" fills the calendar. Any other status shows the
                        // server's Msg in a dialog.
                        if(jsonObject.getString("Status").equalsIgnoreCase("1")){
                        // The rows sit inside a Results object here, not at the top level as in
                        // the other services.
                        JSONArray array = jsonObject.getJSONObject("Results").getJSONArray("Rows");
                        eventModels=new ArrayList<EventModel>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            EventModel model = new EventModel();
                                    model.setID(object.getString("ID"));
                                    model.setEveTitle(object.getString("pageTitle"));
                                    model.setEveStamp(object.getString("pageStamp"));
                                    model.setEveDescr(object.getString("pageContent"));
                                    // Start and end times are set to empty strings, so each event
                                    // carries only a date.
                                    model.setStrStartTime("");
                                    model.setEventUrl(object.getString("linkUrl"));
                                    model.setaBoolean(true);
                                    model.setUploadedby(object.getString("uploadedby"));
                                    eventModels.add(model);
                            }

                            // Creates and adds the calendar when none exists yet, as when the view
                            // was built offline, so the events have a widget to go into.
                            if (myCalendar == null)
                            {
                                myCalendar = new MyDynamicCalendar(getActivity(), MediaFragment.this);
                                calendar_layout.addView(myCalendar);
                                MainActivity.calendar = "Media";
                            }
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
                            // The shared static event list starts empty for this load, before any
                            // event is added.
                            AppConstants.eventList = new ArrayList<>();
                            for (int i = 0; i < eventModels.size(); i++) {
                                // The event date comes from pageStamp, converted with sdfDate as
                                // both the input and the output pattern.
                                eventModels.get(i).setStrDate(GlobalMethods.convertDate(eventModels.get(i).getEveStamp(), AppConstants.sdfDate, AppConstants.sdfDate));
                                eventModels.get(i).setStrEndTime("");
                                eventModels.get(i).setStrName(eventModels.get(i).getEveTitle());
                                myCalendar.addEvent(eventModels.get(i), "Media");
                            }
                            myCalendar.setBelowMonthEventTextColor("#425684");
                            myCalendar.setBelowMonthEventDividerColor("#635478");
                            // Runs after every event has been added, so the month shown is the
                            // current one with its events.
                            myCalendar.goToCurrentDate();
                    }
                        else
                        {
                          DialogUtil.showDialogOK("Alert!",jsonObject.getString("Msg"),getActivity());
                        }
                      }
                    catch (UnsupportedEncodingException e)
                    { e.printStackTrace(); }
                    catch (JSONException e)
                    { e.printStackTrace(); }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                {
                    // On failure the dialog closes with no message, and the calendar stays as it
                    // was.
                    dialog.dismiss();
                }
            });

        }
        catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
