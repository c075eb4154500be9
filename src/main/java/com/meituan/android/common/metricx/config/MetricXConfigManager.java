/*
 * Holds the current metricx config in a volatile static field readable from any thread, plus the
 * listeners that follow its changes. register adds each non-null listener once, and
 * getMetricXConfigListeners hands out the live copy-on-write list, so notifiers can iterate while
 * others register.
 */
package com.meituan.android.common.metricx.config;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the current "metricx" config and those who follow its changes.
 */
public final class MetricXConfigManager {
    public static volatile MetricXConfigBean metricXConfigBean = new MetricXConfigBean();
    private static final MetricXConfigManager INSTANCE = new MetricXConfigManager();
    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public interface ConfigListener {
        void onConfigChanged(@NonNull MetricXConfigBean metricXConfigBean);
    }

    public static MetricXConfigManager getInstance() {
        return INSTANCE;
    }

    public void register(ConfigListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public List<ConfigListener> getMetricXConfigListeners() {
        return listeners;
    }
}
