/*
 * Holds the altitude switch in a volatile field, loaded when the class initialises and loaded
 * again whenever LocatePreferences reports a settings change.
 */
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

/**
 * Locator switches from the remote settings ("enable_altitude": GPS fixes keep their altitude).
 */
public final class LocateConfig {
    private static final LocateConfig INSTANCE = new LocateConfig();
    public volatile boolean enableAltitude;

    private LocateConfig() {
        load();
        LocatePreferences.registerListener(new LocatePreferences.LocateConfigListener() {
            @Override
            public void onConfigChanged() {
                load();
            }
        });
    }

    public static LocateConfig getInstance() {
        return INSTANCE;
    }

    private void load() {
        SharedPreferences preferences = LocatePreferences.getPreferences();
        // No context or preferences reads as false, until a later change loads it again.
        enableAltitude = preferences != null && preferences.getBoolean("enable_altitude", false);
    }
}
