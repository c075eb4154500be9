package com.meituan.android.degrade.utils;

import android.util.Log;

/**
 * Debug log of the degrade framework; a message may carry %s placeholders.
 */
public final class DegradeLogger {
    public static volatile boolean debugEnabled;

    public static void debug(String tag, String message) {
        if (debugEnabled) {
            log(tag, message);
        }
    }

    public static void log(String tag, String message, Object... args) {
        Log.d("Degrade-" + tag, args == null || args.length == 0 ? message : String.format(message, args));
    }
}
