package com.dianping.nvtunnelkit.logger;

import android.util.Log;

/**
 * Log of the tunnels; warnings and errors also go to Logan (type 11).
 */
public final class TunnelLogger {

    private TunnelLogger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
        com.dianping.networklog.Logan.w(tag + " " + msg, 11);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
        com.dianping.networklog.Logan.w(tag + " " + msg, 11);
    }
}
