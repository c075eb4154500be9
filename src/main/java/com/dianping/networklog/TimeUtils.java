/*
 * Reads the system clock and derives the local day from it: the start of today and the day string
 * used as a log file name.
 */
package com.dianping.networklog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Clock and day helpers; log files are named by day, "yyyy-MM-dd".
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getTodayStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis());
        // Clearing every field below the day in the default time zone gives local midnight, not
        // UTC midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long startOfToday() {
        return getTodayStartTime();
    }

    public static String getDateFileName() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(currentTimeMillis()));
    }
}
