package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Collector settings of the second generation, from the locate preferences.
 */
public final class ReporterConfig2 {
    private static volatile ReporterConfig2 instance;
    private final Context context;

    private ReporterConfig2(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static ReporterConfig2 getInstance(Context context) {
        if (instance == null) {
            synchronized (ReporterConfig2.class) {
                if (instance == null) {
                    instance = new ReporterConfig2(context);
                }
            }
        }
        return instance;
    }

    /** Least number of shared Wi-Fi access points for two scans to count as the same place. */
    public int getMinSameWifiCount() {
        SharedPreferences sp = LocatePreferences.getPreferences(context);
        return sp == null ? 3 : sp.getInt("min_same_wifi_count", 3);
    }
}
