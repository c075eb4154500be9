/*
 * Logs the request, then opens the app store listing of the host package with the mini-program's
 * id, name and icon as extras, and falls back to a toast when nothing can open it.
 */
package com.meituan.msc.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.msc.modules.reporter.MSCLogger;

/**
 * Opens the store page of the host app when a mini-program needs a newer host version.
 */
public final class UpgradeAppPageUtil {
    private UpgradeAppPageUtil() {
    }

    public static void startUpgradeAppPage(Activity activity, String appId, String appName, String appIcon, String version) {
        MSCLogger.info("UpgradeAppPageUtil", "startUpgradeAppPage", appId, appName, version);
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.putExtra("appId", appId);
        intent.putExtra("appName", appName);
        intent.putExtra("appIcon", appIcon);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // An ActivityNotFoundException is a RuntimeException, so it lands here; the toast is
            // prefixed with appName when that is set.
            ToastUtils.show(appName == null ? "请升级到最新版本" : appName + ": 请升级到最新版本");
        }
    }
}
