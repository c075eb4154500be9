package com.dianping.sdk.pike.metrics;

/**
 * The kind of a Pike live metrics record; no kinds are reported in this build.
 */
public enum PikeMetricsType {
}
