package com.meituan.msc.modules.page.render;

import java.util.HashMap;
import java.util.Map;

/**
 * Renderer of one page: its perf points and metrics settings.
 */
public abstract class BaseRenderer {
    /** Whether the page reports C-side metrics. */
    public static class MetricsConfig {
        public boolean enableCMetrics;
        public boolean reportCMetrics;
    }

    public final MetricsConfig metricsConfig = new MetricsConfig();
    private final Map<String, Long> perfPoints = new HashMap<>();

    public synchronized void recordPerfPoint(String name, long time) {
        perfPoints.put(name, time);
    }

    public synchronized Long getPerfPoint(String name) {
        return perfPoints.get(name);
    }
}
