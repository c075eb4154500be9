package com.meituan.metrics.traffic.report;

import com.meituan.android.common.metricx.config.MetricXConfigBean;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Whether traffic is counted and reported, from the "metricx" config.
 */
public final class TrafficReportManager {
    private static final TrafficReportManager INSTANCE = new TrafficReportManager();
    private volatile boolean enabled;
    public final AtomicLong sentBytes = new AtomicLong();
    public final AtomicLong receivedBytes = new AtomicLong();

    public static TrafficReportManager getInstance() {
        return INSTANCE;
    }

    public void applyConfig(MetricXConfigBean bean) {
        enabled = bean != null && bean.trafficEnable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Adds an exchange's bytes to the totals while traffic reporting is on. */
    public void recordTraffic(long sent, long received) {
        if (enabled) {
            sentBytes.addAndGet(sent);
            receivedBytes.addAndGet(received);
        }
    }
}
