package com.sankuai.android.share.monitor;

/** Marks a share's monitor as failed (a null monitor is ignored). */
public final class MonitorHelper {
    private MonitorHelper() {
    }

    public static void markFailed(ResponseMonitor monitor) {
        if (monitor != null) {
            monitor.report("failed", -1, "");
        }
    }
}
