/*
 * Callback with a single onClick for a Date and no long press.
 */
package com.alroro.sarbjit.samvaad.mCalendar;

import java.util.Date;

public interface OnMonthBellowEventsDateClickListener {

    void onClick(Date date);
}
