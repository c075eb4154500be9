package com.dianping.nvtunnelkit.logger;

import android.util.Log;

/**
 * Log of the tunnel kit: info lines also go to Logan (type 11), debug lines to logcat only.
 */
public final class TunnelKitLogger {

    private TunnelKitLogger() {
    }

    public static volatile boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
        com.dianping.networklog.Logan.w(tag + " " + msg, 11);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
        com.dianping.networklog.Logan.w(tag + " " + msg + " " + e, 11);
    }
}
