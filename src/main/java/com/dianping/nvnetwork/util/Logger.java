/*
 * Writes the SDK's messages to logcat under one tag, at debug, info or error level. String.valueOf
 * turns a null message into the text "null".
 */
package com.dianping.nvnetwork.util;

import android.util.Log;

/**
 * Log of the network SDK (logcat).
 */
public final class Logger {

    private static final String TAG = "nvnetwork";

    private Logger() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
