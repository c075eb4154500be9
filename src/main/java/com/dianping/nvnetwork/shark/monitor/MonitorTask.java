package com.dianping.nvnetwork.shark.monitor;

import com.dianping.nvnetwork.shark.monitor.util.NetworkMonitor;

public final class MonitorTask implements Runnable {

    public final NetMonitor2 monitor;

    public MonitorTask(NetMonitor2 clsGeneratorMonitor) {
        this.monitor = clsGeneratorMonitor;
    }

    @Override
    public final void run() {
        // Hands a MonitorUpdateTask for this monitor to the monitor's handler, so the update runs
        // wherever that handler runs rather than on the caller's thread.
        NetworkMonitor.post(monitor.handler, new MonitorUpdateTask(monitor));
    }

}
