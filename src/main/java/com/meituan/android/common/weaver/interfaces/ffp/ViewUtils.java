package com.meituan.android.common.weaver.interfaces.ffp;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Helpers of first-screen measurement.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** The clock page times are taken on. */
    public static long currentTime() {
        return SystemClock.elapsedRealtime();
    }

    public static String buildPageName(String biz, String entry, String component) {
        return biz + "/" + entry + "/" + component;
    }

    public static String activityToString(Activity activity) {
        return activity == null ? "null" : activity.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(activity));
    }
}
