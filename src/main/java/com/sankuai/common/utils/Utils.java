package com.sankuai.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * App-level helpers.
 */
public final class Utils {
    private Utils() {
    }

    /** This app's package info, or null when the package manager cannot tell. */
    public static PackageInfo getCurrentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The device's Android id (the IMEI is not readable for apps); "" when unavailable. */
    public static String getDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
