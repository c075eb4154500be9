package com.meituan.android.common.metricx.helpers;

import com.meituan.android.common.metricx.MetricxConfig;

/**
 * The metrics upload of this app, named after the app.
 */
public final class UploadTask {
    private static final UploadTask INSTANCE = new UploadTask();

    public static UploadTask getInstance() {
        return INSTANCE;
    }

    public String getName() {
        String name = MetricxConfig.getInfoProvider().getAppName();
        return name == null ? "" : name;
    }
}
