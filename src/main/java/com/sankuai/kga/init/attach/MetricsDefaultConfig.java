package com.sankuai.kga.init.attach;

/**
 * Adds no overrides to com.meituan.metrics.config.MetricsConfig.
 */
public final class MetricsDefaultConfig extends com.meituan.metrics.config.MetricsConfig {
}
