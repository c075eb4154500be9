// Stand-in for the KNB/Titans web container SDK (outside code): the key-value store that native code
// shares with web pages (KNB's getStorage/setStorage); kept in SharedPreferences.
package com.dianping.titans.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class StorageUtil {
    private static final String PREFS = "knb_shared_storage";

    /** Level 0 is the plain, unencrypted store; it is the only level kept apart here. */
    public static void putSharedValue(Context context, String key, String value, int level) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getSharedValue(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
