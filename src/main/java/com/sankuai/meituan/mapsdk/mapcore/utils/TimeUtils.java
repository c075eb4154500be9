package com.sankuai.meituan.mapsdk.mapcore.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps of the map SDK's log lines.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss.SSS". */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
