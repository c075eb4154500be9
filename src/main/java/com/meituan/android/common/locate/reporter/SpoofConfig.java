/*
 * Holds the on/off switch for the spoofed-location check plus a static expiry value. A single
 * shared instance is built lazily, and its constructor reads them from the "spoof_config" JSON in
 * the location preferences. isSpoofEnabled exposes the switch.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class SpoofConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile SpoofConfig instance;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3825620597541291202L);
    }

    /**
     * 伪定位开关
     */
    public boolean spoofSwitch;

    /**
     * Static default, replaced by "expired_time" when a stored config parses, and shared by every
     * instance.
     */
    public static long expiredTime = 300000;

    public SpoofConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9972034)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9972034);
            return;
        }
        // Set before any early return, so the switch stays on when the context, the preferences or
        // the stored config is missing.
        spoofSwitch = true;

        if (context == null || context.getApplicationContext() == null) {
            return;
        }

        // Preferences come from AppContext.getContext(), and the passed context is only checked
        // for null.
        SharedPreferences preferences = LocatePreferences.getPreferences(AppContext.getContext());
        if (preferences == null) {
            return;
        }

        final String configJson = preferences.getString("spoof_config", "");
        if ("".equals(configJson)) {
            return;
        }

        // If the JSONObject constructor throws, both values keep their defaults. The opt readers
        // fall back to 300000 and true for absent keys.
        try {
            JSONObject config = new JSONObject(configJson);

            expiredTime = config.optLong("expired_time", 300000);

            spoofSwitch = config.optBoolean("sw", true);

        } catch (Exception e) {
        }
    }

    /**
     * Lazily builds the single instance with double-checked locking, and only the first call's
     * context matters.
     */
    public static SpoofConfig getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 6543796)) {
            return (SpoofConfig) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 6543796);
        }
        if (instance == null) {
            synchronized (SpoofConfig.class) {
                if (instance == null) {
                    instance = new SpoofConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * 伪定位开关
     */
    public final boolean isSpoofEnabled() {
        return spoofSwitch;
    }
}
