package com.alroro.sarbjit.samvaad.mCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Shared calendar state: the pattern of EventModel's strDate, and every event a calendar has been
 * given through MyDynamicCalendar.addEvent.
 */
public class AppConstants {

    /**
     * The pattern of strDate ("dd-MM-yyyy", as DateUtils.convertDate returns it). A shared
     * instance, so it is used on the main thread only.
     */
    public static SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    /**
     * Events kept by addEvent. MediaFragment replaces it with an empty list before each load.
     */
    public static ArrayList<EventModel> eventList = new ArrayList<>();
}
