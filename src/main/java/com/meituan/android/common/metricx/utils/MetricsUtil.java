package com.meituan.android.common.metricx.utils;

import android.content.Context;
import android.os.StatFs;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Device facts for metrics reports.
 */
public final class MetricsUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** This app's version name, filled on first need by MetricxConfig. */
    public static volatile String versionName;

    private MetricsUtil() {
    }

    /** Free bytes of the app's data partition, -1 when unknown. */
    public static long getDiskSpace(Context context) {
        if (context == null) {
            return -1;
        }
        try {
            StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
            return stat.getAvailableBytes();
        } catch (Throwable e) {
            return -1;
        }
    }
}
