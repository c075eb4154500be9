package com.meituan.android.cipstoragemetrics;

import android.app.Application;

import com.sankuai.meituan.Lifecycle.LifecycleMonitor;

/**
 * Starts the storage usage metrics: each switch of the app to the foreground records the day in
 * "mtplatform_cipsMetrics".
 */
public final class StorageMetrics {
    public static volatile String appKey;
    public static volatile MetricsLifecycleReporter reporter;

    public static synchronized void init(Application application, String key) {
        appKey = key;
        if (reporter == null) {
            reporter = new MetricsLifecycleReporter(application);
            LifecycleMonitor.getInstance().addListener(reporter);
        }
    }
}
