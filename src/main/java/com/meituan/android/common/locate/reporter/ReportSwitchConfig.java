package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Switches of the location report upload, from the locate preferences.
 */
public final class ReportSwitchConfig {
    private static volatile ReportSwitchConfig instance;
    private final Context context;

    private ReportSwitchConfig(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static ReportSwitchConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportSwitchConfig.class) {
                if (instance == null) {
                    instance = new ReportSwitchConfig(context);
                }
            }
        }
        return instance;
    }

    private boolean flag(String key) {
        SharedPreferences sp = LocatePreferences.getPreferences(context);
        return sp != null && sp.getBoolean(key, false);
    }

    /** "report_upload": reports are uploaded. */
    public boolean isUploadEnabled() {
        return flag("report_upload");
    }

    /** "report_online": reports are sent at once instead of batched. */
    public boolean isOnlineReportEnabled() {
        return flag("report_online");
    }

    /** Whether the active keys allow reporting: uploads on and at least one key active. */
    public boolean allowsKeys(Set<String> keys) {
        return isUploadEnabled() && keys != null && !keys.isEmpty();
    }
}
