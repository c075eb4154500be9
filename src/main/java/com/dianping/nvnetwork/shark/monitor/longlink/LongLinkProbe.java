package com.dianping.nvnetwork.shark.monitor.longlink;

import com.dianping.nvnetwork.shark.monitor.MonitorCallback;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.QualityScheduler;
import com.dianping.nvnetwork.shark.monitor.RttSample;

import java.util.concurrent.ScheduledFuture;

/**
 * Probes the long-link server with TCP pings (PingTask) and hands each result to the monitor: once
 * on demand, or periodically after start (every pingInterval, every badPingInterval while BAD).
 */
public final class LongLinkProbe {

    /** A probe run; a periodic one schedules the next run itself. */
    public abstract static class PingTaskBase implements Runnable {
        public boolean periodic;
    }

    public final int count;
    public final int timeoutFactor;
    public final int pingInterval;
    public final int badPingInterval;
    public final MonitorCallback listener;
    public volatile long lastPingTime;
    public volatile NetMonitorStatus status = NetMonitorStatus.UNKNOWN;
    private ScheduledFuture next;

    public LongLinkProbe(int count, int timeout, int interval, MonitorCallback listener) {
        this.count = count;
        this.timeoutFactor = timeout;
        this.pingInterval = interval;
        this.badPingInterval = Math.max(interval / 3, 10000);
        this.listener = listener;
    }

    /** A successful ping is also an RTT sample of the long link. */
    public static void recordHostRtt(LongLinkProbe probe, String host, long rtt) {
        LongLinkMonitor.getInstance().pingStats.addSample(new RttSample(rtt), 16);
    }

    public void start() {
        scheduleNextPing(0);
    }

    /** Pings once after delay ms. */
    public void ping(long delay) {
        QualityScheduler.getInstance().schedule(new PingTask(this), delay);
    }

    public synchronized void scheduleNextPing(int delay) {
        if (next != null) {
            next.cancel(false);
        }
        PingTask task = new PingTask(this);
        task.periodic = true;
        next = QualityScheduler.getInstance().schedule(task, delay);
    }
}
