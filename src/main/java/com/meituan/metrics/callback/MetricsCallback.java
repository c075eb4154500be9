package com.meituan.metrics.callback;

/**
 * What the misc monitor is registered with in the metrics runtime.
 */
public class MetricsCallback {
}
