package com.alroro.sarbjit.samvaad.mCalendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alroro.sarbjit.samvaad.mActivity.EventDetailActivity;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.alroro.sarbjit.samvaad.mActivity.MediaActivity;
import com.alroro.sarbjit.samvaad.mFragment.MediaFragment;
import com.alroro.sarbjit.samvaad.mFragment.PressFragment;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

/**
 * Month calendar built in code: a header with previous/next month and the month title, the week
 * day names, the month's dates as a grid (dates with events marked), and below it the list of the
 * shown month's events. Nothing shows until showMonthViewWithBelowEvents is called.
 * <p>
 * The events live in AppConstants.eventList; this calendar shows the ones it was given through
 * addEvent, with their type. Tapping an event opens EventDetailActivity; tapping a date that has
 * "Media" items opens MediaActivity with that date's items. The fragment that made the calendar
 * starts those screens.
 */
public class MyDynamicCalendar extends LinearLayout {

    private final Fragment fragment;
    /**
     * First day of the shown month.
     */
    private final Calendar shownMonth;
    /**
     * The type addEvent got for each event this calendar holds. EventModel keeps identity equality,
     * so each key is one event object.
     */
    private final HashMap<EventModel, String> eventTypes = new HashMap<>();
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

    private boolean built = false;
    private LinearLayout headerLayout, weekDayLayout, datesLayout, eventsLayout;
    private TextView previous_txtVw, month_txtVw, next_txtVw;

    private int calendarBackgroundColor = Color.WHITE;
    private int headerBackgroundColor = Color.WHITE;
    private int headerTextColor = Color.BLACK;
    private int nextPreviousIndicatorColor = Color.BLACK;
    private int weekDayLayoutBackgroundColor = Color.WHITE;
    private int weekDayLayoutTextColor = Color.BLACK;
    private int extraDatesOfMonthBackgroundColor = Color.WHITE;
    private int extraDatesOfMonthTextColor = Color.GRAY;
    private int datesOfMonthBackgroundColor = Color.WHITE;
    private int datesOfMonthTextColor = Color.BLACK;
    private int currentDateTextColor = Color.RED;
    private int eventCellBackgroundColor = Color.LTGRAY;
    private int eventCellTextColor = Color.BLACK;
    private int belowMonthEventTextColor = Color.BLACK;
    private int belowMonthEventDividerColor = Color.LTGRAY;

    public MyDynamicCalendar(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
        setOrientation(VERTICAL);
        // Fills the holder, so the event list below the grid gets the height that is left.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shownMonth = Calendar.getInstance();
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * Builds the month view with the events list below it, the first time, and draws it.
     */
    public void showMonthViewWithBelowEvents() {
        if (!built) {
            build();
            built = true;
        }
        refresh();
    }

    /**
     * Keeps the event under the given type. The event is placed by its strDate, in
     * AppConstants.sdfDate's pattern; an event of this calendar with the same ID and type (the same
     * event loaded again) is replaced.
     */
    public void addEvent(EventModel eventModel, String type) {
        Iterator<EventModel> iterator = AppConstants.eventList.iterator();
        while (iterator.hasNext()) {
            EventModel old = iterator.next();
            if (type.equalsIgnoreCase(eventTypes.get(old)) && TextUtils.equals(old.getID(), eventModel.getID())) {
                iterator.remove();
                eventTypes.remove(old);
            }
        }
        AppConstants.eventList.add(eventModel);
        eventTypes.put(eventModel, type);
        refresh();
    }

    /**
     * Shows the current month with all its events.
     */
    public void goToCurrentDate() {
        Calendar today = Calendar.getInstance();
        shownMonth.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        refresh();
    }

    public void setCalendarBackgroundColor(String color) {
        calendarBackgroundColor = Color.parseColor(color);
        refresh();
    }

    public void setHeaderBackgroundColor(String color) {
        headerBackgroundColor = Color.parseColor(color);
        refresh();
    }

    public void setHeaderTextColor(String color) {
        headerTextColor = Color.parseColor(color);
        refresh();
    }

    public void setNextPreviousIndicatorColor(String color) {
        nextPreviousIndicatorColor = Color.parseColor(color);
        refresh();
    }

    public void setWeekDayLayoutBackgroundColor(String color) {
        weekDayLayoutBackgroundColor = Color.parseColor(color);
        refresh();
    }

    public void setWeekDayLayoutTextColor(String color) {
        weekDayLayoutTextColor = Color.parseColor(color);
        refresh();
    }

    /**
     * For the dates of the neighbouring months that fill the first and last weeks.
     */
    public void setExtraDatesOfMonthBackgroundColor(String color) {
        extraDatesOfMonthBackgroundColor = Color.parseColor(color);
        refresh();
    }

    public void setExtraDatesOfMonthTextColor(String color) {
        extraDatesOfMonthTextColor = Color.parseColor(color);
        refresh();
    }

    public void setDatesOfMonthBackgroundColor(String color) {
        datesOfMonthBackgroundColor = Color.parseColor(color);
        refresh();
    }

    public void setDatesOfMonthTextColor(String color) {
        datesOfMonthTextColor = Color.parseColor(color);
        refresh();
    }

    public void setCurrentDateTextColor(String color) {
        currentDateTextColor = Color.parseColor(color);
        refresh();
    }

    public void setEventCellBackgroundColor(String color) {
        eventCellBackgroundColor = Color.parseColor(color);
        refresh();
    }

    public void setEventCellTextColor(String color) {
        eventCellTextColor = Color.parseColor(color);
        refresh();
    }

    public void setBelowMonthEventTextColor(String color) {
        belowMonthEventTextColor = Color.parseColor(color);
        refresh();
    }

    public void setBelowMonthEventDividerColor(String color) {
        belowMonthEventDividerColor = Color.parseColor(color);
        refresh();
    }

    private void build() {
        headerLayout = new LinearLayout(getContext());
        headerLayout.setOrientation(HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        previous_txtVw = headerText("<");
        month_txtVw = headerText("");
        month_txtVw.setTypeface(null, Typeface.BOLD);
        next_txtVw = headerText(">");
        headerLayout.addView(previous_txtVw, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        headerLayout.addView(month_txtVw, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        headerLayout.addView(next_txtVw, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        previous_txtVw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shownMonth.add(Calendar.MONTH, -1);
                refresh();
            }
        });
        next_txtVw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shownMonth.add(Calendar.MONTH, 1);
                refresh();
            }
        });

        weekDayLayout = new LinearLayout(getContext());
        weekDayLayout.setOrientation(HORIZONTAL);
        // Week day names from the locale, starting at its first day of the week.
        String[] weekDays = DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            TextView day_txtVw = new TextView(getContext());
            day_txtVw.setGravity(Gravity.CENTER);
            day_txtVw.setPadding(0, dp(6), 0, dp(6));
            day_txtVw.setText(weekDays[(shownMonth.getFirstDayOfWeek() - 1 + i) % 7 + 1]);
            weekDayLayout.addView(day_txtVw, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }

        datesLayout = new LinearLayout(getContext());
        datesLayout.setOrientation(VERTICAL);

        eventsLayout = new LinearLayout(getContext());
        eventsLayout.setOrientation(VERTICAL);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(eventsLayout, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(weekDayLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(datesLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    private TextView headerText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setPadding(dp(16), dp(10), dp(16), dp(10));
        return textView;
    }

    /**
     * Draws the month title, the date grid and the events list from the current state and colours.
     * Does nothing before the view is built.
     */
    private void refresh() {
        if (!built) {
            return;
        }
        setBackgroundColor(calendarBackgroundColor);
        headerLayout.setBackgroundColor(headerBackgroundColor);
        month_txtVw.setTextColor(headerTextColor);
        month_txtVw.setText(monthFormat.format(shownMonth.getTime()));
        previous_txtVw.setTextColor(nextPreviousIndicatorColor);
        next_txtVw.setTextColor(nextPreviousIndicatorColor);
        weekDayLayout.setBackgroundColor(weekDayLayoutBackgroundColor);
        for (int i = 0; i < weekDayLayout.getChildCount(); i++) {
            ((TextView) weekDayLayout.getChildAt(i)).setTextColor(weekDayLayoutTextColor);
        }

        ArrayList<EventModel> events = calendarEvents();
        drawDates(events);
        drawEvents(events);
    }

    private void drawDates(ArrayList<EventModel> events) {
        datesLayout.removeAllViews();
        HashSet<String> eventDates = new HashSet<>();
        for (EventModel eventModel : events) {
            eventDates.add(dayOf(eventModel));
        }
        String today = AppConstants.sdfDate.format(new Date());

        // The grid starts on the week day the locale begins with, so the first row may hold the
        // last dates of the previous month and the last row the first of the next.
        Calendar cell = (Calendar) shownMonth.clone();
        int offset = (cell.get(Calendar.DAY_OF_WEEK) - cell.getFirstDayOfWeek() + 7) % 7;
        int weeks = (offset + shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        cell.add(Calendar.DAY_OF_MONTH, -offset);
        for (int w = 0; w < weeks; w++) {
            LinearLayout week = new LinearLayout(getContext());
            week.setOrientation(HORIZONTAL);
            for (int d = 0; d < 7; d++) {
                final String day = AppConstants.sdfDate.format(cell.getTime());
                TextView date_txtVw = new TextView(getContext());
                date_txtVw.setGravity(Gravity.CENTER);
                date_txtVw.setPadding(0, dp(8), 0, dp(8));
                date_txtVw.setText(String.valueOf(cell.get(Calendar.DAY_OF_MONTH)));
                if (cell.get(Calendar.MONTH) != shownMonth.get(Calendar.MONTH)) {
                    date_txtVw.setBackgroundColor(extraDatesOfMonthBackgroundColor);
                    date_txtVw.setTextColor(extraDatesOfMonthTextColor);
                } else {
                    if (eventDates.contains(day)) {
                        date_txtVw.setBackgroundColor(eventCellBackgroundColor);
                        date_txtVw.setTextColor(eventCellTextColor);
                    } else {
                        date_txtVw.setBackgroundColor(datesOfMonthBackgroundColor);
                        date_txtVw.setTextColor(datesOfMonthTextColor);
                    }
                    if (day.equals(today)) {
                        date_txtVw.setTextColor(currentDateTextColor);
                    }
                    date_txtVw.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openMedia(day);
                        }
                    });
                }
                LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
                params.setMargins(1, 1, 1, 1);
                week.addView(date_txtVw, params);
                cell.add(Calendar.DAY_OF_MONTH, 1);
            }
            datesLayout.addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Lists the shown month's events by date, each opening its detail.
     */
    private void drawEvents(ArrayList<EventModel> events) {
        eventsLayout.removeAllViews();
        final HashMap<EventModel, Date> dates = new HashMap<>();
        ArrayList<EventModel> monthEvents = new ArrayList<>();
        for (EventModel eventModel : events) {
            Date date = parse(eventModel.getStrDate());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (calendar.get(Calendar.YEAR) == shownMonth.get(Calendar.YEAR)
                    && calendar.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH)) {
                dates.put(eventModel, date);
                monthEvents.add(eventModel);
            }
        }
        Collections.sort(monthEvents, new Comparator<EventModel>() {
            @Override
            public int compare(EventModel a, EventModel b) {
                return dates.get(a).compareTo(dates.get(b));
            }
        });

        if (monthEvents.isEmpty()) {
            TextView empty_txtVw = new TextView(getContext());
            empty_txtVw.setText("No events in this month");
            empty_txtVw.setTextColor(belowMonthEventTextColor);
            empty_txtVw.setGravity(Gravity.CENTER);
            empty_txtVw.setPadding(dp(16), dp(16), dp(16), dp(16));
            eventsLayout.addView(empty_txtVw, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        for (final EventModel eventModel : monthEvents) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(VERTICAL);
            row.setPadding(dp(16), dp(10), dp(16), dp(10));

            TextView title_txtVw = new TextView(getContext());
            title_txtVw.setText(eventModel.getStrName());
            title_txtVw.setTextColor(belowMonthEventTextColor);
            title_txtVw.setTypeface(null, Typeface.BOLD);
            TextView date_txtVw = new TextView(getContext());
            String when = dayOf(eventModel);
            if (!TextUtils.isEmpty(eventModel.getStrStartTime())) {
                when = when + "  " + eventModel.getStrStartTime();
            }
            date_txtVw.setText(when);
            date_txtVw.setTextColor(belowMonthEventTextColor);
            row.addView(title_txtVw);
            row.addView(date_txtVw);

            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openEvent(eventModel);
                }
            });
            // A long press opens the event as well.
            row.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    openEvent(eventModel);
                    return true;
                }
            });

            View divider = new View(getContext());
            divider.setBackgroundColor(belowMonthEventDividerColor);
            eventsLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            eventsLayout.addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(1))));
        }
    }

    /**
     * Opens MediaActivity with the date's "Media" items, when it has any.
     */
    private void openMedia(String day) {
        ArrayList<EventModel> mediaItems = new ArrayList<>();
        for (EventModel eventModel : calendarEvents()) {
            if (day.equals(dayOf(eventModel)) && "Media".equalsIgnoreCase(eventTypes.get(eventModel))) {
                mediaItems.add(eventModel);
            }
        }
        if (!mediaItems.isEmpty()) {
            fragment.startActivity(new Intent(getContext(), MediaActivity.class).putExtra("data", mediaItems));
        }
    }

    /**
     * Opens the event's detail; EventDetailActivity titles it from MainActivity.calendar, so that
     * is set to the screen this calendar belongs to first.
     */
    private void openEvent(EventModel eventModel) {
        if (fragment instanceof PressFragment) {
            MainActivity.calendar = "Press";
        } else if (fragment instanceof MediaFragment) {
            MainActivity.calendar = "Media";
        } else {
            MainActivity.calendar = "Event";
        }
        fragment.startActivity(new Intent(getContext(), EventDetailActivity.class).putExtra("data", eventModel));
    }

    /**
     * This calendar's events that are still kept in AppConstants.eventList and have a date in its
     * pattern. Events no longer kept there (MediaFragment empties the list before a load) are
     * forgotten.
     */
    private ArrayList<EventModel> calendarEvents() {
        eventTypes.keySet().retainAll(new HashSet<>(AppConstants.eventList));
        ArrayList<EventModel> events = new ArrayList<>();
        for (EventModel eventModel : AppConstants.eventList) {
            if (eventTypes.containsKey(eventModel) && dayOf(eventModel) != null) {
                events.add(eventModel);
            }
        }
        return events;
    }

    /**
     * The event's date written in AppConstants.sdfDate's pattern, or null when it has none.
     */
    private String dayOf(EventModel eventModel) {
        Date date = parse(eventModel.getStrDate());
        return date == null ? null : AppConstants.sdfDate.format(date);
    }

    /**
     * The date of a strDate, or null when it is missing or not in AppConstants.sdfDate's pattern.
     */
    private Date parse(String strDate) {
        if (strDate == null) {
            return null;
        }
        try {
            return AppConstants.sdfDate.parse(strDate);
        } catch (ParseException e) {
            return null;
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
