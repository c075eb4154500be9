package com.meituan.android.common.metricx.utils;

import android.util.Log;

/**
 * Log lines of metricx itself.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** detail: the Throwable, or any text that goes with the message. */
    public static void logError(String tag, String msg, Object detail) {
        if (detail instanceof Throwable) {
            Log.e(tag, String.valueOf(msg), (Throwable) detail);
        } else {
            Log.e(tag, msg + " " + detail);
        }
    }

    public static void logThrowable(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
