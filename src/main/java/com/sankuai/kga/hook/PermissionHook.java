package com.sankuai.kga.hook;

import android.app.Activity;

/**
 * Runs after the home container has handled a permission result: the Wi-Fi state permission is
 * then requested once per process.
 */
public final class PermissionHook {
    public static void afterPermissionResult(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WifiPermissionRequester.requestWifiPermissionOnce(activity);
    }
}
