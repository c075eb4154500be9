/*
 * Opens a named preferences file in private mode for the given context, or returns null when no
 * context is given.
 */
package com.dianping.networklog;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Logan's private preferences.
 */
public final class PrefsProvider {

    private PrefsProvider() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
