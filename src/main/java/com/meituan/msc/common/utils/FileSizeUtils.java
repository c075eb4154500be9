package com.meituan.msc.common.utils;

/**
 * Permission helpers of the MSI API gate.
 */
public final class FileSizeUtils {
    private FileSizeUtils() {
    }

    /** True when one of the names is an Android system permission ("android.permission.*"). */
    public static boolean containsSystemPermission(String[] permissions) {
        if (permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (permission != null && permission.startsWith("android.permission.")) {
                return true;
            }
        }
        return false;
    }
}
