package com.dianping.nvnetwork.shark.monitor.shortlink;

import com.dianping.nvnetwork.shark.monitor.MonitorCallback;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.QualityScheduler;
import com.dianping.nvnetwork.shark.monitor.RttSample;

import java.util.concurrent.ScheduledFuture;

/**
 * Probes a short-link host with TCP pings (PingTask) and hands each result to the monitor: once on
 * demand, or repeatedly after start (every normalInterval, every badInterval while BAD).
 */
public final class PingManager {

    /** A probe run; a repeating one schedules the next run itself. */
    public abstract static class PingTaskBase implements Runnable {
        public boolean repeat;
    }

    public final int count;
    public final int pingTimeout;
    public final int normalInterval;
    public final int badInterval;
    public final MonitorCallback listener;
    public volatile long lastPingTime;
    public volatile NetMonitorStatus lastStatus = NetMonitorStatus.UNKNOWN;
    private ScheduledFuture next;

    public PingManager(int count, int timeout, int interval, MonitorCallback listener) {
        this.count = count;
        this.pingTimeout = timeout;
        this.normalInterval = interval;
        this.badInterval = Math.max(interval / 3, 10000);
        this.listener = listener;
    }

    /** A successful ping is also an RTT sample of the short links. */
    public static void recordRtt(PingManager manager, String host, long rtt) {
        ShortLinkMonitor.getInstance().shortMonitor.addSample(new RttSample(rtt), 32);
    }

    public void start(String host) {
        schedulePing(host, 0);
    }

    /** Pings host once after delay ms. */
    public void ping(String host, long delay) {
        QualityScheduler.getInstance().schedule(new PingTask(this, host), delay);
    }

    public synchronized void schedulePing(String host, int delay) {
        if (next != null) {
            next.cancel(false);
        }
        PingTask task = new PingTask(this, host);
        task.repeat = true;
        next = QualityScheduler.getInstance().schedule(task, delay);
    }
}
