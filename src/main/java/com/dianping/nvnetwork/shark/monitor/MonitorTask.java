/*
 * Runnable that, each time it runs, builds a fresh MonitorUpdateTask for the held
 * NetQualityMonitor and hands it to NetworkMonitor.post along with that monitor's handler.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.dianping.nvnetwork.shark.monitor.util.NetworkMonitor;

public final class MonitorTask implements Runnable {

    public final NetQualityMonitor monitor;

    public MonitorTask(NetQualityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        NetworkMonitor.post(monitor.handler, new MonitorUpdateTask(monitor));
    }

}
