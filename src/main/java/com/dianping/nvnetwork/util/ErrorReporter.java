package com.dianping.nvnetwork.util;

import android.util.Log;

import com.dianping.networklog.Logan;

/**
 * Network SDK errors worth keeping: reported ones go to Logan (type 11), recorded ones to logcat.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(String msg) {
        Logan.w("nvnetwork error: " + msg, 11);
    }

    public static void record(String msg) {
        Log.w("nvnetwork", String.valueOf(msg));
    }
}
