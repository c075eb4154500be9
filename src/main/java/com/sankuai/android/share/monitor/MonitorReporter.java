/*
 * Null-safe shortcuts that record one outcome on a share's monitor under a fixed result name;
 * success uses code 0 and a data error uses code -1. A monitor keeps only its first report, so a
 * later call on the same monitor is dropped.
 */
package com.sankuai.android.share.monitor;

/** Reports the end of a share to its response monitor (a null monitor is ignored). */
public final class MonitorReporter {
    private MonitorReporter() {
    }

    public static void reportSuccess(ResponseMonitor monitor) {
        if (monitor != null) {
            monitor.report("success", 0, "");
        }
    }

    public static void reportDataError(ResponseMonitor monitor) {
        if (monitor != null) {
            monitor.report("data_error", -1, "data");
        }
    }

    public static void reportError(ResponseMonitor monitor, int code, String message) {
        if (monitor != null) {
            monitor.report("error", code, message);
        }
    }

    /**
     * An alias of reportError, with the same result name, code and message.
     */
    public static void reportFailure(ResponseMonitor monitor, int code, String message) {
        reportError(monitor, code, message);
    }

    public static void reportPermissionFailed(ResponseMonitor monitor, int code, String message) {
        if (monitor != null) {
            monitor.report("permission_failed", code, message);
        }
    }

    /**
     * An alias of reportPermissionFailed.
     */
    public static void reportPermissionFailure(ResponseMonitor monitor, int code, String message) {
        reportPermissionFailed(monitor, code, message);
    }
}
