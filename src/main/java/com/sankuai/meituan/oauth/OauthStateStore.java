package com.sankuai.meituan.oauth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored third-party sign-in states (OauthState), one per provider type ("sina", "tencent",
 * ...), in the "oauth_state" preferences.
 */
public final class d {
    private static volatile d instance;
    private final SharedPreferences preferences;

    private d(Context context) {
        preferences = context.getSharedPreferences("oauth_state", Context.MODE_PRIVATE);
    }

    /** The store of the app. */
    public static d e(Context context) {
        if (instance == null) {
            synchronized (d.class) {
                if (instance == null) {
                    instance = new d(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /** Forgets the state of a provider. */
    public void c(String type) {
        preferences.edit().remove(type).apply();
    }
}
