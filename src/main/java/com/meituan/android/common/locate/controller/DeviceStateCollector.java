/*
 * Builds a flat string-to-string map of location-related device state for the current application
 * context: location permission level, running services, SIM presence, airplane mode, keyguard,
 * screen and network type. A lazily created singleton supplies the collector, and both public
 * methods first give PatchProxy the chance to supply the result instead of the body.
 */
package com.meituan.android.common.locate.controller;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

import com.meituan.android.common.locate.provider.NetworkInfoProvider;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.PermissionUtil;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 收集定位相关的设备状态
 */
public final class DeviceStateCollector {
    /**
     * Volatile so a thread that sees a non-null value also sees a fully constructed collector in
     * the double-checked lock below.
     */
    public static volatile DeviceStateCollector instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6005315092242445302L);
    }

    public static DeviceStateCollector getInstance() {
        // When PatchProxy reports support for this method id, its dispatched result is returned
        // and the normal body is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8603128)) {
            return (DeviceStateCollector) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8603128);
        } else if (instance != null) {
            return instance;
        } else {
            synchronized (DeviceStateCollector.class) {
                // Rechecked under the class lock so two threads that both passed the first null
                // check create only one instance.
                if (instance == null) {
                    instance = new DeviceStateCollector();
                }
            }
            return instance;
        }
    }

    public final Map<String, String> getDeviceState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16271076)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16271076);
        }
        Context context = AppContext.getContext();
        if (context == null) {
            // Null, not an empty map, when no context is available, so callers must check for
            // null.
            return null;
        }
        HashMap hashMap = new HashMap();
        // The three branches cover every permission combination, so the key is always set: "2"
        // with background access, "1" with foreground only, "0" with neither.
        if (PermissionUtil.hasCoarseOrFinePermission(context) && PermissionUtil.hasBackgroundPermission(context)) {
            hashMap.put("loc_perm_state", "2");
        } else if (PermissionUtil.hasCoarseOrFinePermission(context) && !PermissionUtil.hasBackgroundPermission(context)) {
            hashMap.put("loc_perm_state", "1");
        } else if (!PermissionUtil.hasCoarseOrFinePermission(context)) {
            hashMap.put("loc_perm_state", "0");
        }
        StringBuilder sb = new StringBuilder();
        // Each entry is appended as class::process with no separator between entries; with no
        // services the value is an empty string.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : Privacy.createActivityManager(context, "pt-c140c5921e4d3392").getRunningServices(Integer.MAX_VALUE)) {
            sb.append(runningServiceInfo.service.getClassName());
            sb.append("::");
            sb.append(runningServiceInfo.process);
        }
        hashMap.put("foreground_service", sb.toString());
        hashMap.put("hasSim", String.valueOf(NetworkInfoProvider.getInstance(context).hasSim()));
        // Defaults to 0 when the setting is absent, which is reported as "false".
        hashMap.put("isAirplaneMode", String.valueOf(Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1));
        hashMap.put("isKeyguardLocked", String.valueOf(((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked()));
        hashMap.put("isScreenOn", String.valueOf(((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn()));
        hashMap.put("network_type", LocationUtils.getNetworkType(context));
        return hashMap;
    }
}
