package com.branoro.util;

import java.util.Calendar;

public class DateUtil extends com.example.mideaoem.utils.DateUtil {

    /**
     * The local day of the week (Calendar.DAY_OF_WEEK) of today at the given "HH:mm".
     */
    public static int getCurrentWeekType(String time) {
        // Only hour and minute are changed, so the date stays today and the result is today's
        // weekday.
        Calendar cal = Calendar.getInstance();
        String[] strings = time.split(":");
        // Needs "HH:mm". A missing colon throws ArrayIndexOutOfBoundsException, and a non-number
        // throws NumberFormatException.
        cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(strings[0]));
        cal.set(Calendar.MINUTE, Integer.valueOf(strings[1]));
        return cal.get(Calendar.DAY_OF_WEEK);
    }
}
