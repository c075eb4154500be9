/*
 * Applies the "health_check" remote config to the HealthCheckManager singleton. Each change
 * callback parses an enable flag, a reload flag and a timeout from the JSON and overwrites all
 * three manager fields.
 */
package com.sankuai.kga.init.main.ui;

import com.meituan.android.common.horn.HornCallback;
import com.sankuai.kga.perf.HealthCheckManager;
import com.sankuai.kga.util.KgaLogger;

import org.json.JSONObject;

public final class HealthCheckCallback implements HornCallback {
    @Override // com.meituan.android.common.horn.HornCallback
    public final void onChanged(boolean z, String str) {
        // Defaults are kept when the key is off, the payload is null or the "enable" read fails:
        // check off, no recreate, 2000 ms timeout.
        boolean z2 = false;
        boolean z3 = false;
        int i2 = 2000;
        try {
            if (z && str != null) {
                boolean parsedEnabled;
                // A config that fails to parse leaves the check disabled; values read before the failure are kept
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    parsedEnabled = jSONObject.getBoolean("enable");
                    z2 = jSONObject.getBoolean("enable_reload");
                    // For {"enable":true,"enable_reload":false,"check_time":3000} the manager ends
                    // up enabled, without recreate, with a 3000 ms timeout.
                    i2 = jSONObject.getInt("check_time");
                } catch (Exception parseError) {
                    parsedEnabled = false;
                }
                KgaLogger.logInfo("HealthyCheckManager", "Health check config updated - enabled: " + parsedEnabled + ", timeout: " + i2);
                z3 = parsedEnabled;
            } else {
                KgaLogger.logInfo("HealthyCheckManager", "Health check disabled by Horn config");
            }
        } catch (Exception e) {
            KgaLogger.logError("HealthyCheckManager", "Failed to parse health check config: " + e.getMessage());
        }
        // These fields are assigned on every call, so a disabled, missing or unparsable config
        // switches the check off.
        HealthCheckManager healthCheckManager = HealthCheckManager.INSTANCE;
        healthCheckManager.enabled = z3;
        healthCheckManager.timeoutMs = i2;
        healthCheckManager.recreateOnFail = z2;
    }
}
