package com.dianping.monitor;

/**
 * Extra facts attached to a monitor record.
 */
public final class MonitorExtras {

    private MonitorExtras() {
    }

    /** The network quality when the request finished. */
    public static final class NetInfo {
        public int httpRtt;
        public int tcpRtt;
        public int throughput;
        public int netLevel;
    }
}
