/*
 * Supplies the traffic hub with the type of the monitor's latest evaluated status;
 * NetQualityMonitor registers it as the hub's provider when constructed.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.metrics.traffic.report.NetQualityHub;

import java.util.Map;

/**
 * Gives the traffic reports the monitor's latest network status.
 */
public final class MonitorStatusListener implements NetQualityHub.NetStatusProvider {

    public final NetQualityMonitor monitor;

    public MonitorStatusListener(NetQualityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public int netStatus() {
        NetStatusData result = monitor.getLatestResult();
        // With no result yet, or a result without a status, this reports UNKNOWN, whose type is 0.
        return result == null || result.getStatus() == null ? NetMonitorStatus.UNKNOWN.getType() : result.getStatus().getType();
    }
}
