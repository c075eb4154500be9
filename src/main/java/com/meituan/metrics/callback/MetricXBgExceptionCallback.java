/*
 * Reads every setting fresh from the current config bean on each call, so a config change takes
 * effect without rebuilding the callback; until a config has arrived, a default bean is used.
 */
package com.meituan.metrics.callback;

import com.meituan.android.common.metricx.config.MetricXConfigBean;
import com.meituan.android.common.metricx.config.MetricXConfigManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * The background exception monitor's settings, read from the current "metricx" config.
 */
public final class MetricXBgExceptionCallback extends BgExceptionCallback {
    @Override
    public boolean isEnabled() {
        return bean().bgExceptionEnable;
    }

    @Override
    public int getSampleRate() {
        return bean().bgExceptionSampleRate;
    }

    @Override
    public int getLimit() {
        return bean().bgExceptionLimit;
    }

    @Override
    public int getReportSampleRate() {
        return bean().bgExceptionReportSampleRate;
    }

    @Override
    public JSONObject getConfig() {
        return toJson(bean().bgExceptionConfig);
    }

    @Override
    public JSONObject getActivityMap() {
        return toJson(bean().bgExceptionActivityMap);
    }

    /**
     * Falls back to a newly built bean when no config is loaded yet, so no getter dereferences
     * null.
     */
    private static MetricXConfigBean bean() {
        MetricXConfigBean bean = MetricXConfigManager.metricXConfigBean;
        return bean == null ? new MetricXConfigBean() : bean;
    }

    /**
     * A null map gives null, the same as the base class's default when there is no config.
     */
    private static JSONObject toJson(Map<String, ?> map) {
        return map == null ? null : new JSONObject(map);
    }
}
