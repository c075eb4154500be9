package com.dianping.dataservice.mapi.utils;

import android.util.Log;

import com.dianping.nvnetwork.Request;

/**
 * MAPI debug log (written while the local debug switch is on).
 */
public final class MapiLog {

    private MapiLog() {
    }

    public static void log(String msg) {
        Log.d("MapiLog", msg);
    }

    /** elapsedNanos is converted to milliseconds. */
    public static void logElapsed(String msg, Request request, long elapsedNanos) {
        Log.d("MapiLog", msg + " " + (request == null ? "" : request.url()) + " " + elapsedNanos / 1000000 + "ms");
    }
}
