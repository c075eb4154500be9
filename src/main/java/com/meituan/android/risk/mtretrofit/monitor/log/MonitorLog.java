/*
 * Writes a message at info level under "MTRisk-" plus the tag; a null message prints "null".
 */
package com.meituan.android.risk.mtretrofit.monitor.log;

import android.util.Log;

/**
 * Log of the request-signing monitor.
 */
public final class MonitorLog {
    public static void log(String tag, String message) {
        Log.i("MTRisk-" + tag, String.valueOf(message));
    }
}
