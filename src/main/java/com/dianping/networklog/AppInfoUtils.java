package com.dianping.networklog;

import android.content.Context;

import java.util.UUID;

/**
 * App facts sent with uploads: the version name and an id of this app run.
 */
public final class AppInfoUtils {

    private static final String INSTANCE_ID = UUID.randomUUID().toString();

    private AppInfoUtils() {
    }

    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getInstanceId() {
        return INSTANCE_ID;
    }

    /** Every upload start is reported. */
    public static boolean shouldReportUpload() {
        return true;
    }
}
