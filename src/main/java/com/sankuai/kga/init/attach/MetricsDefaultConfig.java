package com.sankuai.kga.init.attach;

/**
 * Adds no overrides to com.meituan.metrics.config.a.
 */
public final class MetricsDefaultConfig extends com.meituan.metrics.config.a {
}
