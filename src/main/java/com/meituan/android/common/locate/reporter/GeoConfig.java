package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the system Geocoder fallback, from the locate preferences.
 */
public final class GeoConfig {
    private static volatile GeoConfig instance;
    private final Context context;

    private GeoConfig(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static GeoConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (GeoConfig.class) {
                if (instance == null) {
                    instance = new GeoConfig(context);
                }
            }
        }
        return instance;
    }

    /** Whether the Geocoder runs on its own thread with a time limit. */
    public boolean isGeocoderTimeoutEnabled() {
        SharedPreferences sp = LocatePreferences.getPreferences(context);
        return sp == null || sp.getBoolean("geocoder_timeout_enable", true);
    }

    /** The Geocoder's time limit in milliseconds. */
    public long getGeocoderTimeout() {
        SharedPreferences sp = LocatePreferences.getPreferences(context);
        return sp == null ? 3000L : sp.getLong("geocoder_timeout", 3000L);
    }
}
