package com.dianping.monitor;

import android.util.Log;

/**
 * The monitor SDK's own diagnostics, to logcat while debug is on.
 */
public final class MonitorLog {

    public static volatile boolean debug;

    private MonitorLog() {
    }

    public static void log(String msg) {
        if (debug) {
            Log.d("Monitor", msg);
        }
    }

    public static void logThrowable(Throwable e) {
        if (debug) {
            Log.w("Monitor", e);
        }
    }
}
