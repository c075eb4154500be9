package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

/**
 * Whether the fingerprint timing report is on ("fingerprint_time_report" of the remote settings).
 */
public final class FingerprintReporterSwitch {
    private static final FingerprintReporterSwitch INSTANCE = new FingerprintReporterSwitch();

    /** Seconds between two fingerprint Wi-Fi scans ("fingerprint_wifi_refresh_interval", default 30). */
    public volatile long fingerprintWifiRefreshInterval = 30L;

    private FingerprintReporterSwitch() {
        SharedPreferences preferences = LocatePreferences.getPreferences();
        if (preferences != null) {
            fingerprintWifiRefreshInterval = preferences.getLong("fingerprint_wifi_refresh_interval", 30L);
        }
    }

    public static FingerprintReporterSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isTimeReportEnabled() {
        SharedPreferences preferences = LocatePreferences.getPreferences();
        return preferences != null && preferences.getBoolean("fingerprint_time_report", false);
    }
}
