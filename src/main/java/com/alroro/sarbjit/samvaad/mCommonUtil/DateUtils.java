package com.alroro.sarbjit.samvaad.mCommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date texts: the "_V" stamp every request carries, and the backend's event dates turned into the
 * calendar's pattern.
 */
public class DateUtils {

    /** Pattern of the "_V" stamp, written in GMT. It has no newline, so the callers' strip is a no-op. */
    private static final String STAMP_PATTERN = "dd-MMM-yyyy HH:mm:ss";

    /** Date part of the backend's eveDate ("yyyy-MM-dd'T'HH:mm:ss"); the time after it is not read. */
    private static final String SERVER_DATE_PATTERN = "yyyy-MM-dd";

    /** The calendar's date pattern (mCalendar.AppConstants.sdfDate, EventModel's strDate). */
    private static final String CALENDAR_DATE_PATTERN = "dd-MM-yyyy";

    /**
     * The given time (milliseconds since the epoch) as a GMT stamp, e.g. "17-Dec-2026 10:00:00".
     * ParseException is declared because the callers catch it around this call.
     */
    public static String convertLongDateTimeToString(long millis) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(STAMP_PATTERN, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    /**
     * The backend's event date, e.g. "2026-12-17T10:00:00", as the calendar's "17-12-2026". Only
     * the date part is read, so no time zone can move the day.
     *
     * @throws ParseException when the text does not start with a "yyyy-MM-dd" date
     */
    public static String convertDate(String serverDate) throws ParseException {
        if (serverDate == null) {
            throw new ParseException("No date", 0);
        }
        SimpleDateFormat from = new SimpleDateFormat(SERVER_DATE_PATTERN, Locale.ENGLISH);
        from.setLenient(false);
        Date date = from.parse(serverDate.trim());
        return new SimpleDateFormat(CALENDAR_DATE_PATTERN, Locale.ENGLISH).format(date);
    }
}
