package com.meituan.android.common.horn;

import com.meituan.android.common.horn.extra.monitor.HornMonitor;

/**
 * Trace log sink of the Horn engine: lines go to the monitor once it exists, and to HornLog.
 */
public final class HornLogger {
    /** Set by HornCore.init once the client's monitor is created. */
    public static volatile HornMonitor monitor;

    public static void log(String log) {
        HornMonitor current = monitor;
        if (current != null) {
            current.log(log);
        }
        HornLog.debug(log);
    }
}
