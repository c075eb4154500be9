package com.dianping.nvnetwork.shark.monitor.tcp;

/**
 * One TCP ping: whether the connect succeeded, its time in ms, or the error.
 */
public final class PingResult {
    public boolean success;
    public long latency;
    public String error;
}
