package com.meituan.passport.utils;

/**
 * Device and run state the login pages adapt to. This app runs on phones (type 0) in the
 * standard style (0), in the normal running state (0).
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static int getDeviceType() {
        return 0;
    }

    public static int getUiStyle() {
        return 0;
    }

    public static int getRunningStatus() {
        return 0;
    }

    public static int getRecommendLoginState() {
        return 0;
    }

    /** 1 when the app shows the elder (large type) login pages. */
    public static int getLoginUiMode() {
        return 0;
    }

    public static int getLoginStyle() {
        return 0;
    }
}
