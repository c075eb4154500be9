package com.dianping.nvnetwork.shark.monitor;

/**
 * Receives each quality result of a long-link or short-link evaluation.
 */
public interface MonitorCallback {
    void onResultReady(BaseNetMonitor result);
}
