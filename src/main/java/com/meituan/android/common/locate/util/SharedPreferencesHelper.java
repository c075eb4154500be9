package com.meituan.android.common.locate.util;

import android.content.SharedPreferences;

/**
 * Named private preferences of the location SDK; null before the SDK has a context.
 */
public final class SharedPreferencesHelper {
    private SharedPreferencesHelper() {
    }

    public static SharedPreferences getPreferences(String name) {
        return LocatePrefsUtils.getSharedPreferences(name);
    }
}
