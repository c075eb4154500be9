/*
 * Thin wrappers over android.util.Log under one tag. Every message passes through String.valueOf,
 * so a null message is logged as the text "null". debug and logError are aliases of d and e.
 */
package com.meituan.msi.log;

import android.util.Log;

/**
 * Log of the bridge, under the tag "msi".
 */
public final class MsiLog {
    private static final String TAG = "msi";

    private MsiLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void logError(String msg) {
        e(msg);
    }
}
