/*
 * Callback handed a list of EventModel objects through eventList.
 */
package com.alroro.sarbjit.samvaad.mCalendar;

import java.util.ArrayList;

public interface GetEventListListener {
    void eventList(ArrayList<EventModel> eventList);
}
