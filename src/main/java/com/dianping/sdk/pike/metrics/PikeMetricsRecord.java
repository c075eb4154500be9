package com.dianping.sdk.pike.metrics;

/**
 * A metrics record of a Pike live tunnel, made by PikeLiveMonitor.createMetrics.
 */
public final class PikeMetricsRecord {
}
