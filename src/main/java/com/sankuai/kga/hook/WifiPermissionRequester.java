/*
 * Requests ACCESS_WIFI_STATE at most once per process through PermissionHelper, using requestCode
 * 0.
 */
package com.sankuai.kga.hook;

import android.app.Activity;
import android.os.Build;

/**
 * WiFi 权限请求控制器，进程内只通过 {@link PermissionHelper#requestPermissionsForActivity} 请求一次。
 */
public final class WifiPermissionRequester {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4176733136893817559L);
    }

    /**
     * 本次进程生命周期内是否已触发过 Wi-Fi 权限请求。
     */
    public static boolean wifiRequested = false;

    /**
     * 确保 {@code ACCESS_WIFI_STATE} 权限已申请过，且本次生命周期内只申请一次。
     *
     * @param activity 当前 Activity，用作权限请求宿主
     */
    public static void requestWifiPermissionOnce(Activity activity) {
        if (wifiRequested) {
            return;
        }
        // Tested before the flag is set, so on older APIs the flag stays false and every call
        // returns here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // API < 23 安装时授权，无需运行时请求
            return;
        }
        // Set before the request, so the flag holds even if the request call throws.
        wifiRequested = true;
        // ACCESS_WIFI_STATE is not in popupPermissions, so this takes the direct request path
        // without the two-day policy.
        PermissionHelper.requestPermissionsForActivity(
                activity,
                new String[]{"android.permission.ACCESS_WIFI_STATE"},
                0);
    }
}
