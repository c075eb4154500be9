package com.sankuai.meituan.kernel.net.utils;

import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * The net controller's monitor log: lines go to logcat and to Logan (type 3, the network log).
 */
public final class DpMonitorUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "NetController";

    private DpMonitorUtil() {
    }

    /** A debug line. */
    public static void log(String message) {
        Log.d(TAG, message);
    }

    /** A line kept in the network log. */
    public static void logToLogan(String message) {
        Log.i(TAG, message);
        Logan.w(message, 3);
    }

    /** A config or state event worth keeping in the network log. */
    public static void reportEvent(String event) {
        Log.i(TAG, event);
        Logan.w(event, 3);
    }
}
