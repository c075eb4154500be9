/*
 * Holds one shared instance with three RttStatistics windows, timing fields, an error count and a
 * callback, none of which are read here.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import android.support.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.MonitorCallback;
import com.dianping.nvnetwork.shark.monitor.RttStatistics;

public final class ShortLinkMonitor {
    public MonitorCallback listener;

    public RttStatistics shortMonitor;
    public RttStatistics longMonitor;
    public RttStatistics recentMonitor;

    public long lastStatusTime;
    public long lastPingTime;

    public int errorCount;

    public ShortLinkMonitor() {
        shortMonitor = new RttStatistics();
        longMonitor = new RttStatistics();
        recentMonitor = new RttStatistics();
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * runs that creation once even across threads.
     */
    public static final class InstanceHolder {
        public static final ShortLinkMonitor INSTANCE = new ShortLinkMonitor();
    }

    public static ShortLinkMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void setListener(@NonNull MonitorCallback listener) {
        this.listener = listener;
    }

}
