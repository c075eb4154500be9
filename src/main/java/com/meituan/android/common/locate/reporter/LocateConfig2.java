package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

/**
 * Locate settings of the second generation, from the locate preferences: which businesses may
 * report, and the pressure cache's lifetime.
 */
public final class LocateConfig2 {
    private static volatile LocateConfig2 instance;
    private final Context context;
    /** Milliseconds a pressure reading stays valid ("pressure_expire_time", default 10 s). */
    public final long pressureExpireTime;

    private LocateConfig2(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        SharedPreferences sp = LocatePreferences.getPreferences(this.context);
        pressureExpireTime = sp == null ? 10_000L : sp.getLong("pressure_expire_time", 10_000L);
    }

    public static LocateConfig2 getInstance(Context context) {
        if (instance == null) {
            synchronized (LocateConfig2.class) {
                if (instance == null) {
                    instance = new LocateConfig2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Whether one of the keys may report: "report_keys" is a comma-separated list, "*" allows every
     * key; an empty set never reports.
     */
    public boolean canReport(Set<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return false;
        }
        SharedPreferences sp = LocatePreferences.getPreferences(context);
        String allowed = sp == null ? "" : sp.getString("report_keys", "");
        if (TextUtils.isEmpty(allowed)) {
            return false;
        }
        String list = "," + allowed.replace(" ", "") + ",";
        if (list.contains(",*,")) {
            return true;
        }
        for (String key : keys) {
            if (!TextUtils.isEmpty(key) && list.contains("," + key + ",")) {
                return true;
            }
        }
        return false;
    }
}
