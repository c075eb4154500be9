package com.meituan.metrics.util;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

/**
 * Clocks of the metrics reports.
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** Wall-clock time; no network time source is wired, so it is the device clock. */
    public static long currentTimeMillisSNTP() {
        return System.currentTimeMillis();
    }

    public static long elapsedTimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    /** Elapsed-realtime when this process started. */
    public static long processStartElapsedTimeMillis() {
        if (Build.VERSION.SDK_INT >= 24) {
            return Process.getStartElapsedRealtime();
        }
        return SystemClock.elapsedRealtime() - SystemClock.uptimeMillis();
    }
}
