package com.meituan.metrics.config;

import com.meituan.android.common.metricx.config.MetricXConfigBean;
import com.meituan.android.common.metricx.config.MetricXConfigManager;

import java.util.List;

/**
 * Which pages and reports the metrics measure, from the "metricx" config.
 */
public final class MetricsConfigManager {
    private static final MetricsConfigManager INSTANCE = new MetricsConfigManager();

    public static MetricsConfigManager getInstance() {
        return INSTANCE;
    }

    private static MetricXConfigBean bean() {
        return MetricXConfigManager.metricXConfigBean;
    }

    private static boolean listed(List<String> pages, String page) {
        return pages != null && page != null && pages.contains(page);
    }

    /** Pages are measured unless the config disables them. */
    public boolean isPageEnabled(String pageKey) {
        return !listed(bean().disabledPages, pageKey);
    }

    public boolean isResponseEnabled(String pageName) {
        return bean().responseEnable && isPageEnabled(pageName);
    }

    /** Whether touch reports of the page are matched to a configured page. */
    public boolean matchPage(String pageName) {
        List<String> pages = bean().responsePages;
        return pages == null || pages.isEmpty() || pages.contains(pageName);
    }

    public boolean isBizModuleEnabled(String pageName) {
        return listed(bean().bizModulePages, pageName);
    }

    public boolean isTouchInfoEnabled() {
        return bean().touchInfoEnable;
    }
}
