// Small working replacement for the OneId SDK (outside SDK): device info helpers.
package com.meituan.android.common.unionid.oneid.util;

import android.content.Context;
import android.os.Build;

public final class AppUtil {

    private static volatile boolean foreground;
    private static volatile String deviceModel;

    private AppUtil() {
    }

    public static void setIsForeground(boolean isForeground) {
        foreground = isForeground;
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static void initDeviceInfo(Context context) {
        deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The IMEI is not readable for apps on current Android; an empty string stands for it. */
    public static String getIMEI1(Context context) {
        return "";
    }

}
