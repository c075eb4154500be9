package com.meituan.metrics.laggy;

/**
 * One detected stall of the main thread.
 */
public class LaggyRecord {
    public long startTime;
    public long duration;
    public String stack;
}
