/*
 * Callback for a tap or long press on a given Date.
 */
package com.alroro.sarbjit.samvaad.mCalendar;

import java.util.Date;

public interface OnDateClickListener {

    void onClick(Date date);

    void onLongClick(Date date);
}
