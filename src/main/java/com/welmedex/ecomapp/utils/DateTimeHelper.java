package com.welmedex.ecomapp.utils;

import java.util.Calendar;
import java.util.TimeZone;

public class DateTimeHelper {

    /**
     * The current time in milliseconds, read in UTC.
     */
    public static long getUTCTimeMillis() {
        // Epoch millis do not depend on the calendar's zone, so this is the same instant as
        // System.currentTimeMillis().
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
    }
}
