/*
 * Carries one network-quality measurement: a NetMonitorStatus handed to BaseNetMonitor plus delay
 * figures. The constructors here set only averageDelay; the other delays stay zero unless assigned
 * directly.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import com.dianping.nvnetwork.shark.monitor.BaseNetMonitor;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;

public final class PingResult extends BaseNetMonitor {

    public double averageDelay;
    public double minDelay;
    public double maxDelay;
    public double delayJitter;
    /** the V2 delay, the delay of image requests and of file requests */
    public double ttfbV2;
    public double imgTtfb;
    public double fileTtfb;

    public final double getAverageDelay() {
        return averageDelay;
    }

    public PingResult() {
        super();
    }

    public PingResult(NetMonitorStatus status) {
        super(4, status);
    }

    /**
     * Used by the ping task; the long mean widens to double here.
     */
    public PingResult(NetMonitorStatus status, long averageDelay) {
        super(1, status);
        this.averageDelay = averageDelay;
    }
}
