package com.dianping.monitor.impl;

import com.dianping.monitor.MonitorLog;

/**
 * Global monitor setup made at app start.
 */
public final class c {

    private c() {
    }

    /** Sets the monitor's debug switch and registers the metric service for flushes. */
    public static void h(boolean debug) {
        MonitorLog.debug = debug;
        MetricMonitorService.getInstance();
    }
}
