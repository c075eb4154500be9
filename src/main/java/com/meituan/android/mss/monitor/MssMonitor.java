/*
 * Logs how long named MSS steps take and keeps one application Context for the module, set by the
 * first init call that passes a non-null context.
 */
package com.meituan.android.mss.monitor;

import android.content.Context;

import com.meituan.android.mss.utils.MssLog;

/**
 * Durations of the MSS steps (signing, upload), logged.
 */
public final class MssMonitor {
    public static volatile Context context;

    public static void init(Context ctx) {
        // Only the first non-null context is kept, and only its application context, so later
        // calls are ignored and no Activity is held.
        if (ctx != null && context == null) {
            context = ctx.getApplicationContext();
        }
    }

    /**
     * Writes one log line such as "upload sign 120ms", built from name, step and millis.
     */
    public static void reportDuration(String name, String step, long millis) {
        MssLog.logMessage("MssMonitor", name + " " + step + " " + millis + "ms");
    }
}
