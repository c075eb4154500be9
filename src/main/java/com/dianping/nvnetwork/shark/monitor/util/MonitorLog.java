/*
 * Writes the monitor's diagnostics to logcat. log and info write at debug level only while debug
 * is set. error, warn, logError and logThrowable write at warn or error level under the caller's
 * tag whatever the flag.
 */
package com.dianping.nvnetwork.shark.monitor.util;

import android.util.Log;

/**
 * Diagnostics of the network-quality monitor, to logcat while debug is on.
 */
public final class MonitorLog {

    /**
     * Volatile, so a flip made on one thread is seen by threads that are logging.
     */
    public static volatile boolean debug;

    private MonitorLog() {
    }

    public static void log(String msg) {
        if (debug) {
            Log.d("NetMonitor", msg);
        }
    }

    public static void info(String msg) {
        log(msg);
    }

    public static void error(String tag, Throwable e) {
        Log.w(tag, e);
    }

    public static void warn(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    public static void logError(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void logThrowable(String tag, Throwable e) {
        Log.w(tag, e);
    }
}
