/*
 * Forwards each tunnel metric unchanged to the app's request monitor.
 */
package com.dianping.nvtunnelkit.ext;

import com.dianping.monitor.impl.DefaultMonitorService;
import com.dianping.nvnetwork.NVGlobal;

/**
 * The tunnels' event monitor: each event goes to the app's request monitor.
 */
public final class TunnelMonitor {

    private static final TunnelMonitor INSTANCE = new TunnelMonitor();

    public static TunnelMonitor getInstance() {
        return INSTANCE;
    }

    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes,
                    int responseBytes, int elapsed, String ip, String extra, int sampleRate) {
        // The monitor is looked up from NVGlobal on every call, so this singleton keeps no monitor
        // reference of its own.
        DefaultMonitorService monitor = NVGlobal.monitorService();
        monitor.pv4(time, command, network, tunnel, code, requestBytes, responseBytes, elapsed, ip, extra, sampleRate);
    }
}
