package com.dianping.monitor.metric;

/**
 * Told when a metric could not be sent.
 */
public interface MetricSendCallback {
    void onFailed();
}
