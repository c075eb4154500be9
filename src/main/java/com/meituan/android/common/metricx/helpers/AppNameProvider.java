package com.meituan.android.common.metricx.helpers;

import com.meituan.android.common.metricx.MetricxConfig;

/**
 * The app name from the metricx info provider, which CpuMetricSampler puts before its page keys.
 */
public final class AppNameProvider {
    private static final AppNameProvider INSTANCE = new AppNameProvider();

    public static AppNameProvider getInstance() {
        return INSTANCE;
    }

    public String getName() {
        String name = MetricxConfig.getInfoProvider().getAppName();
        return name == null ? "" : name;
    }
}
