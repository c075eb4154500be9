/*
 * Reads the bike-strategy switch from the locate preferences through one lazily created,
 * process-wide instance; the first getInstance call fixes the context, and later calls ignore
 * their argument.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Feature switches of the locators from the remote settings.
 */
public final class BikeStrategyConfig {
    private static volatile BikeStrategyConfig instance;
    private final Context context;

    private BikeStrategyConfig(Context context) {
        this.context = context;
    }

    public static BikeStrategyConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (BikeStrategyConfig.class) {
                if (instance == null) {
                    // Keeps only the application context; a null context stays null, and then
                    // isBikeStrategyEnabled returns false.
                    instance = new BikeStrategyConfig(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** "enable_bike_strategy": bike scenes use their own locate strategy. */
    public boolean isBikeStrategyEnabled() {
        // Read on every call, so a newly stored value applies without a new instance.
        SharedPreferences preferences = LocatePreferences.getPreferences(context);
        return preferences != null && preferences.getBoolean("enable_bike_strategy", false);
    }
}
