/*
 * Writes the push channel's log lines to logcat under one tag. String.valueOf turns a null message
 * or throwable into "null".
 */
package com.dianping.oppopush;

import android.util.Log;

/**
 * Log of the OPPO push channel.
 */
public final class OppoPushLog {

    private OppoPushLog() {
    }

    public static void log(String msg) {
        Log.d("OPPOPush", String.valueOf(msg));
    }

    public static void error(Throwable e) {
        Log.e("OPPOPush", String.valueOf(e), e);
    }
}
