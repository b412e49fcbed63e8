/*
 * Callback for a tap or long press that passes two strings, s and eve.
 */
package com.alroro.sarbjit.samvaad.mCalendar;

public interface OnWeekDayViewClickListener {

    void onClick(String s, String eve);

    void onLongClick(String s, String eve);
}
