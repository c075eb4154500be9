package com.sankuai.meituan.oauth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored third-party sign-in states (OauthState), one per provider type ("sina", "tencent",
 * ...), in the "oauth_state" preferences.
 */
public final class OauthStateStore {
    private static volatile OauthStateStore instance;
    private final SharedPreferences preferences;

    private OauthStateStore(Context context) {
        preferences = context.getSharedPreferences("oauth_state", Context.MODE_PRIVATE);
    }

    /** The store of the app. */
    public static OauthStateStore getInstance(Context context) {
        if (instance == null) {
            synchronized (OauthStateStore.class) {
                if (instance == null) {
                    instance = new OauthStateStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /** Forgets the state of a provider. */
    public void remove(String type) {
        preferences.edit().remove(type).apply();
    }
}
