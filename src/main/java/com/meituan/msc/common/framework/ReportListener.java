package com.meituan.msc.common.framework;

/**
 * Receives the report messages that LaunchEventHub relays.
 */
public abstract class ReportListener {
    public abstract void report(String message);
}
