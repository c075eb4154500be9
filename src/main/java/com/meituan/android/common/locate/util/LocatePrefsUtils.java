package com.meituan.android.common.locate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.provider.AppContext;

/**
 * Named preference files of the location SDK; null before a context is known.
 */
public final class LocatePrefsUtils {
    private LocatePrefsUtils() {
    }

    public static SharedPreferences getSharedPreferences(String name) {
        Context context = AppContext.getContext();
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences(String name) {
        return getSharedPreferences(name);
    }
}
