/*
 * Measures each control period from onControlStart to onControlEnd on the monotonic clock, and
 * reports the duration as an event.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.os.SystemClock;

import com.sankuai.meituan.kernel.net.utils.DpMonitorUtil;

/**
 * Records how long each period of request control lasted.
 */
public final class ReportUtils {
    private static final ReportUtils INSTANCE = new ReportUtils();

    /**
     * -1 means no period is open.
     */
    private long startTime = -1;

    private ReportUtils() {
    }

    public static ReportUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void onControlStart() {
        // A second start before an end restarts the period; only the last start counts.
        startTime = SystemClock.elapsedRealtime();
    }

    public synchronized void onControlEnd() {
        if (startTime < 0) {
            return;
        }
        // For example, a start at 10 000 ms and an end at 12 500 ms report
        // "net_controller:control_duration:2500". An end without a start reports nothing.
        DpMonitorUtil.reportEvent("net_controller:control_duration:" + (SystemClock.elapsedRealtime() - startTime));
        startTime = -1;
    }
}
