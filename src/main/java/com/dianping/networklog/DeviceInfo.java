package com.dianping.networklog;

import android.content.Context;
import android.os.Build;

/**
 * The device tag written into the log files' header.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getDeviceTag(Context context) {
        return Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.SDK_INT;
    }
}
