package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Collector settings from the locate preferences: the barometer switch and how many readings
 * are kept.
 */
public final class ReporterConfig {
    private static volatile ReporterConfig instance;
    private final Context context;
    /** "pressure_list_size": readings kept by the pressure provider (default 10). */
    public final int pressureListSize;

    private ReporterConfig(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        SharedPreferences sp = LocatePreferences.getPreferences(this.context);
        pressureListSize = sp == null ? 10 : sp.getInt("pressure_list_size", 10);
    }

    public static ReporterConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ReporterConfig.class) {
                if (instance == null) {
                    instance = new ReporterConfig(context);
                }
            }
        }
        return instance;
    }

    /** "pressure_enable": the barometer is read. */
    public boolean isPressureEnabled() {
        SharedPreferences sp = LocatePreferences.getPreferences(context);
        return sp != null && sp.getBoolean("pressure_enable", false);
    }
}
