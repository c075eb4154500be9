package com.dianping.nvnetwork.shark.monitor.longlink;

import com.dianping.nvnetwork.shark.monitor.BaseNetMonitor;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;

/**
 * Rates stay 0.0 unless LongLinkMonitor fills them, or a ping round gives overallRate its average
 * RTT. A connectRate or overallRate below 1.0 classifies as UNKNOWN.
 */
public final class LongLinkRecord extends BaseNetMonitor {

    public double connectRate;

    public double longTermRate;

    public double mediumTermRate;

    public double midTermRate;

    public double overallRate;

    public double shortTermRate;
    /** the V2 TCP RTT, and the TCP RTT of API and of config requests */
    public double tcpRttV2;
    public double apiTcpRtt;
    public double confTcpRtt;

    public LongLinkRecord() {
    }

    public LongLinkRecord(int networkType, NetMonitorStatus status) {
        super(networkType, status);
    }

    public LongLinkRecord(NetMonitorStatus status, long updateTime) {
        super(1, status);
        // updateTime is the ping round's average RTT, the long link's TCP RTT
        this.overallRate = updateTime;
    }

    public final double getLongTermRate() {
        return longTermRate;
    }

    public final double getMediumTermRate() {
        return mediumTermRate;
    }

    public final double getOverallRate() {
        return overallRate;
    }
}
