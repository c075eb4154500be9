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

    /** Page settings of the renderer: stage is the page's stage name for the MSI metrics. */
    public static class PageConfig {
        public String stage = "";
        /** Options of the page handed to the JS engine's DOM API. */
        public java.util.Map<String, Object> options;
    }

    public final MetricsConfig metricsConfig = new MetricsConfig();
    public final PageConfig pageConfig = new PageConfig();
    private final Map<String, Long> perfPoints = new HashMap<>();

    public synchronized void recordPerfPoint(String name, long time) {
        perfPoints.put(name, time);
    }

    public synchronized Long getPerfPoint(String name) {
        return perfPoints.get(name);
    }
}
