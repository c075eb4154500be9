package com.dianping.nvnetwork.shark.monitor;

/**
 * The evaluated network quality; getType() is the value reported with requests.
 */
public enum NetMonitorStatus {
    UNKNOWN(0), GOOD(1), MODERATE(2), BAD(3), OFFLINE(4);

    private final int type;

    NetMonitorStatus(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
