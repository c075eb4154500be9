package com.dianping.nvnetwork.shark.monitor;

/**
 * The first evaluation after monitoring starts: pings both links once so a status exists early.
 */
public final class MonitorUpdateTask implements Runnable {

    public final NetQualityMonitor monitor;

    public MonitorUpdateTask(NetQualityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        monitor.longLinkProbe.ping(0);
        monitor.shortLinkProbe.ping(MonitorConfig.getInstance().getPingTarget(), 0);
    }
}
