package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Feature switches of the locators from the remote settings.
 */
public final class ItemTable {
    private static volatile ItemTable instance;
    private final Context context;

    private ItemTable(Context context) {
        this.context = context;
    }

    public static ItemTable getInstance(Context context) {
        if (instance == null) {
            synchronized (ItemTable.class) {
                if (instance == null) {
                    instance = new ItemTable(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** "enable_bike_strategy": bike scenes use their own locate strategy. */
    public boolean isBikeStrategyEnabled() {
        SharedPreferences preferences = LocatePreferences.getPreferences(context);
        return preferences != null && preferences.getBoolean("enable_bike_strategy", false);
    }
}
