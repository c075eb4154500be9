/*
 * Hands out the app's request monitor held by NVGlobal. getInstance and getMonitor both return
 * that same service and keep no state of their own.
 */
package com.dianping.nvtunnelkit.ext;

import com.dianping.monitor.impl.DefaultMonitorService;
import com.dianping.nvnetwork.NVGlobal;

/**
 * Gives the tunnel kit the app's request monitor.
 */
public final class MonitorProvider {

    private MonitorProvider() {
    }

    public static DefaultMonitorService getInstance() {
        return NVGlobal.monitorService();
    }

    public static DefaultMonitorService getMonitor() {
        return NVGlobal.monitorService();
    }
}
