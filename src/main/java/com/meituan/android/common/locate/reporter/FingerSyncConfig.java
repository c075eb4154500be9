/*
 * Holds two flags, syncNewFinger and syncOldFinger, parsed from the dataSync JSON string in the
 * privacy_horn_config preferences that PrivacyConfigCallback writes. getInstance lazily builds one
 * shared instance under double-checked locking. The constructor is the only code here that reads
 * the preferences, so a dataSync value stored after the instance exists is not seen by the
 * getters. Both methods first ask PatchProxy whether a dispatched replacement should run in place
 * of their own body.
 */
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.util.LocatePrefsUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class FingerSyncConfig {

    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed object.
     */
    public static volatile FingerSyncConfig instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean syncNewFinger;
    public boolean syncOldFinger;

    static {
        PaladinReporter.reportId(-2511148059975722504L);
    }

    public FingerSyncConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = FingerSyncConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 674789)) {
            PatchProxy.accessDispatch(args, this, redirect, 674789);
            return;
        }
        // Both flags start false, and every early return or parse failure below leaves them false.
        syncNewFinger = false;
        syncOldFinger = false;
        SharedPreferences prefs = LocatePrefsUtils.getPreferences("privacy_horn_config");
        if (prefs == null) return;
        String dataSync = prefs.getString("dataSync", "");
        // Example: dataSync {"syncNewFinger":true} gives syncNewFinger true and syncOldFinger
        // false, because a missing key falls back to false.
        if ("".equals(dataSync)) return;
        try {
            JSONObject jsonObject = new JSONObject(dataSync);
            syncNewFinger = jsonObject.optBoolean("syncNewFinger", false);
            syncOldFinger = jsonObject.optBoolean("syncOldFinger", false);
        } catch (Exception e) {
            // malformed config keeps the defaults
        }
    }

    public static FingerSyncConfig getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = FingerSyncConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8108470)) {
            return (FingerSyncConfig) PatchProxy.accessDispatch(args, null, redirect, 8108470);
        }
        // The first check skips the lock once the instance exists; the second stops two threads
        // that both saw null from each building one.
        if (instance == null) {
            synchronized (FingerSyncConfig.class) {
                if (instance == null) {
                   instance = new FingerSyncConfig();
                }
            }
        }
        return instance;
    }

    public final boolean isSyncNewFinger() {
        return syncNewFinger;
    }

    public final boolean isSyncOldFinger() {
        return syncOldFinger;
    }
}
