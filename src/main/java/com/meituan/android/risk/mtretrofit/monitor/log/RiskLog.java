/*
 * Writes a message at debug level under "MTRisk-" plus the tag; a null message prints "null".
 */
package com.meituan.android.risk.mtretrofit.monitor.log;

import android.util.Log;

/**
 * Log of the anti-crawl interceptors.
 */
public final class RiskLog {
    public static void log(String tag, String message) {
        Log.d("MTRisk-" + tag, String.valueOf(message));
    }
}
