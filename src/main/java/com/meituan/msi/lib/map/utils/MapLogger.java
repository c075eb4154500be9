package com.meituan.msi.lib.map.utils;

import android.util.Log;

/**
 * Log of the map library, under the tag "msi-map".
 */
public final class MapLogger {
    private static final String TAG = "msi-map";

    private MapLogger() {
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
