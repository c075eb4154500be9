/*
 * Holds process-wide tuning values for the storage client in static fields, which updateConfig
 * overwrites from a JSON string. initialized is a once-only flag that MssClient's constructor
 * switches, so the Horn cache read and registration happen once per process.
 */
package com.meituan.android.mss;

import android.text.TextUtils;

import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class MssCoreConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final AtomicBoolean initialized;

    static {
        PaladinReporter.reportId(153612956114565344L);
        initialized = new AtomicBoolean(false);
    }

    public static boolean useSntpTime = true;
    public static int monitorSamplingRate = 100;
    public static int authExpireTime = 900;
    public static int timeoutLimit = 15;

    public static void updateConfig(boolean z, String str) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3881526)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3881526);
            return;
        }
        MssLog.logMessage("MssCoreConfig", "HornUpdateConfig-> " + str);
        // Null or empty text, an empty object "{}", or z set to false all leave the four fields as
        // they were.
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.length() != 0) {
                    if (z) {
                        // Each default matches the field's starting value, so a key missing from a
                        // non-empty object resets that field. For example, {"timeout_limit":30}
                        // sets timeoutLimit to 30 and puts the other three back to their defaults.
                        useSntpTime = jSONObject.optBoolean("use_sntp_time", true);
                        monitorSamplingRate = jSONObject.optInt("monitor_sampling_rate", 100);
                        authExpireTime = jSONObject.optInt("auth_expire_time", 900);
                        timeoutLimit = jSONObject.optInt("timeout_limit", 15);
                    }
                    jSONObject.optBoolean("enable_venus", false);
                }
            } catch (Throwable th) {
                // Malformed JSON fails in the JSONObject constructor before any field is assigned,
                // so only the message is logged.
                MssLog.logMessage("MssCoreConfig", th.getMessage());
            }
        }
    }
}
