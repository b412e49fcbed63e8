/*
 * Callback for a tap or long press that carries no data.
 */
package com.alroro.sarbjit.samvaad.mCalendar;

public interface OnEventClickListener {

    void onClick();

    void onLongClick();
}
