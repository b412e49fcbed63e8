/*
 * Static helper that reparses a date string from one format into another.
 */
package com.alroro.sarbjit.samvaad.mCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GlobalMethods {

    public static String convertDate(String strDate, SimpleDateFormat fromFormat, SimpleDateFormat toFormat) {
        String date = null;
        try {
            // A string the source format cannot parse logs the error and makes the method return
            // null.
            Date d = fromFormat.parse(strDate);
            date = toFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
