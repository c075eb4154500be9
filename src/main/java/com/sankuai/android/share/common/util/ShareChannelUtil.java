/*
 * Checks whether WeChat or QQ is installed by asking the package manager for the app's package
 * info. A found package counts as installed.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the apps behind a channel are installed.
 */
public final class ShareChannelUtil {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private ShareChannelUtil() {
    }

    public static boolean isWeChatEnabled(Context context) {
        return isInstalled(context, WECHAT_PACKAGE);
    }

    public static boolean isQQEnabled(Context context) {
        return isInstalled(context, QQ_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 request no extra info. Only NameNotFoundException is caught, and it means
            // the package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
