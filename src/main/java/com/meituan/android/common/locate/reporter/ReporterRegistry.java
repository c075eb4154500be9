package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Bluetooth scan and report switches of the remote settings.
 */
public final class ReporterRegistry {
    private static volatile ReporterRegistry instance;
    private final Context context;

    /** "ble_scan_report": each scan start is reported (read once). */
    public final boolean bleScanReportEnabled;

    private ReporterRegistry(Context context) {
        this.context = context;
        SharedPreferences preferences = LocatePreferences.getPreferences(context);
        this.bleScanReportEnabled = preferences != null && preferences.getBoolean("ble_scan_report", false);
    }

    public static ReporterRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (ReporterRegistry.class) {
                if (instance == null) {
                    instance = new ReporterRegistry(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return LocatePreferences.getPreferences(context);
    }

    /** "ble_data_report": beacon data goes into the reports. */
    public boolean isBleDataReportEnabled() {
        SharedPreferences preferences = preferences();
        return preferences != null && preferences.getBoolean("ble_data_report", false);
    }

    /** "ble_scan": beacons are scanned. */
    public boolean isBleScanEnabled() {
        SharedPreferences preferences = preferences();
        return preferences != null && preferences.getBoolean("ble_scan", false);
    }

    /** "ble_scan_stop_delay": how long a scan runs, in ms (default 10 s). */
    public long getBleScanStopDelay() {
        SharedPreferences preferences = preferences();
        return preferences == null ? 10_000L : preferences.getLong("ble_scan_stop_delay", 10_000L);
    }

    /** "ble_max_count_store" / "ble_max_count_post": how many beacons are kept / sent (default 50 / 20). */
    public int getBleMaxCount(com.meituan.android.common.locate.ble.BleScanManager.BleSource source) {
        SharedPreferences preferences = preferences();
        boolean store = source == com.meituan.android.common.locate.ble.BleScanManager.BleSource.STORE;
        int def = store ? 50 : 20;
        return preferences == null ? def : preferences.getInt(store ? "ble_max_count_store" : "ble_max_count_post", def);
    }
}
