package com.dianping.monitor.impl;

import com.dianping.monitor.MonitorLog;

/**
 * Global monitor setup made at app start.
 */
public final class MonitorInit {

    private MonitorInit() {
    }

    /** Sets the monitor's debug switch and registers the metric service for flushes. */
    public static void init(boolean debug) {
        MonitorLog.debug = debug;
        MetricMonitorService.getInstance();
    }
}
