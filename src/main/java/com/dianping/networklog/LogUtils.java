package com.dianping.networklog;

import android.util.Log;

/**
 * Logan's own diagnostics, to logcat while Logan's debug switch is on.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        if (Logan.getDebug()) {
            Log.d(tag, msg == null ? "null" : msg);
        }
    }
}
