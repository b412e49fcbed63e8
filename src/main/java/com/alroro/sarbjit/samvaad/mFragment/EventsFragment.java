/*
 * Shows a month calendar inside the fragment's layout and fills it with events fetched from the
 * server for the current region and project. The view is built in onCreateView, while
 * setUserVisibleHint records the first time the page becomes visible. getEvents first runs only
 * once both of these have happened, and runs again each later time the page becomes visible while
 * online. It parses the response into EventModel objects, styles the calendar and adds each event
 * to it.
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

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsFragment extends Fragment {
    LinearLayout calendar_layout;
    MyDynamicCalendar myCalendar;
    /**
     * Becomes true the first time the page is shown to the user and is never reset; onCreateView
     * reads it to decide whether to load events at once.
     */
    boolean isVisible = false;
    /**
     * Stays null until onCreateView runs, so setUserVisibleHint uses it as the sign that the
     * calendar view already exists.
     */
    Context context;
    /**
     * Replaced by a new list on every successful response; the second loop in getEvents reads it
     * after the calendar has been styled.
     */
    ArrayList<EventModel> eventModels;

    public EventsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        calendar_layout = view.findViewById(R.id.calendar_layout);
        context = getActivity();
        // A new calendar is created with each view, so events must be loaded into it again; the
        // checks below cover the case where the page was already visible before the view was made.
        myCalendar = new MyDynamicCalendar(getActivity(), this);
        calendar_layout.addView(myCalendar);
        if (CheckInternetUtil.isConnected(getActivity())) {
            if (isVisible) {
                getEvents();
            }
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isVisible flag separates repeat visits from the first one; a repeat visit reloads
        // only when a connection is present.
        if (isVisibleToUser && isVisible) {

            if (CheckInternetUtil.isConnected(getActivity())) {
                getEvents();
            }

        } else if (isVisibleToUser) {

            // first time visible: remember it, and load now only if the view was already created
            isVisible = true;

            if (context != null) {
                getEvents();
            }
        }
    }

    private void getEvents() {
        // Not cancelable, so the user waits until onSuccess or onFailure dismisses it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
        try {
            // The current time, with line breaks removed and URL-encoded, is sent as the _V
            // parameter; region and project come from static fields of MainActivity, and Language
            // is fixed at 1.
            String time = DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", "");
            String URL = "https://portal.example/WS/i/GetEvents?_V=" + URLEncoder.encode(time)
                    + "&Region=" + MainActivity.region
                    + "&Project=" + MainActivity.project +
                    "&Language=1";
            Constants.getClient().get(getActivity(), URL, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Dismissed before parsing, so the dialog closes even if the body is not valid
                    // JSON.
                    dialog.dismiss();
                    try {
                        String responseString = new String(responseBody, "UTF-8");
                        JSONObject jsonObject = new JSONObject(responseString);
                        String status = jsonObject.getString("Status");
                        // Status is compared as text, so only "1" counts as success; any other
                        // value shows the server's Msg in an alert.
                        if (status.equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONObject("Results").getJSONArray("Rows");
                            String dateInString;
                            eventModels = new ArrayList<>();
                            // Every row must carry ID, eveTitle, eveDate, eveDescr and eveTime. A
                            // missing key throws, and the catch below only prints it. Because
                            // events are added only in the later loop, no event from this response
                            // then reaches the calendar.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                EventModel model = new EventModel();
                                model.setID(jo.getString("ID"));
                                model.setEveTitle(jo.getString("eveTitle"));
                                model.setEveStamp(jo.getString("eveDate"));
                                model.setEveDescr(jo.getString("eveDescr"));
                                model.setStrStartTime(jo.getString("eveTime"));
                                model.setEventUrl("");
                                model.setaBoolean(false);
                                eventModels.add(model);
                            }
                            // The display mode and colors are set only after every row has parsed,
                            // and before any event is added.
                            myCalendar.showMonthViewWithBelowEvents();
                            myCalendar.setCalendarBackgroundColor("#ffffff");
                            myCalendar.setHeaderBackgroundColor("#ffffff");
                            myCalendar.setHeaderTextColor("#529627");
                            myCalendar.setNextPreviousIndicatorColor("#3b3b3b");
                            myCalendar.setWeekDayLayoutBackgroundColor("#ffffff");
                            myCalendar.setWeekDayLayoutTextColor("#529627");

                            myCalendar.setExtraDatesOfMonthBackgroundColor("#eeeeee"); //Will apply this color to below Extra dates
                            myCalendar.setExtraDatesOfMonthTextColor("#000000"); //Will apply this color to below Extra dates
                            myCalendar.setDatesOfMonthBackgroundColor("#ffffff"); //Will apply this color to Date of current month
                            myCalendar.setDatesOfMonthTextColor("#0067ac"); //Will apply this color to Date of current month

                            myCalendar.setCurrentDateTextColor("#ff042d"); //Will apply this color to text of current date


                            myCalendar.setEventCellBackgroundColor("#529627"); //Will apply this color to date background of event dates
                            myCalendar.setEventCellTextColor("#ffffff"); //Will apply this color to text of event dates


                            // Fills the fields addEvent needs: eveDate goes through
                            // DateUtils.convertDate and then GlobalMethods.convertDate with the
                            // same sdfDate pattern on both sides, the end time is left empty and
                            // the title doubles as the name.
                            for (int i = 0; i < eventModels.size(); i++) {
                                dateInString = DateUtils.convertDate((eventModels.get(i).getEveStamp()));
                                eventModels.get(i).setStrDate(GlobalMethods.convertDate(dateInString, AppConstants.sdfDate, AppConstants.sdfDate));
                                eventModels.get(i).setStrEndTime("");
                                eventModels.get(i).setStrName(eventModels.get(i).getEveTitle());
                                myCalendar.addEvent(eventModels.get(i), "Event");
                            }
                            myCalendar.setBelowMonthEventTextColor("#425684"); //Will apply this color to texts of Events
                            myCalendar.setBelowMonthEventDividerColor("#635478");

                        } else {
                            DialogUtil.showDialogOK("Alert!", jsonObject.getString("Msg"), getActivity());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request only closes the dialog; no message is shown and the
                    // calendar gets no events.
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
