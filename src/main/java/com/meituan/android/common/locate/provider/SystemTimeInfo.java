/*
 * Copies first-location timing values from a Bundle into a thread-safe string map for logging. A
 * null bundle yields an empty map. Otherwise the cold-start flag is added only when it has a
 * value, and each timing key gets its value or "-1".
 */
package com.meituan.android.common.locate.provider;

import android.os.Bundle;
import android.util.Log;

import com.meituan.android.common.locate.platform.logs.Logger;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public final class SystemTimeInfo {

    public static Map<String, String> getLogMap(Bundle bundle) {
        Map<String, String> systemTimeMap = new ConcurrentHashMap<>();
        if (bundle != null) {
            try {
                // The guard below matters because ConcurrentHashMap rejects null values. A
                // key mapped to null would throw, and the catch would then drop the remaining
                // timings.
                if (bundle.containsKey("is_system_cold_start") && bundle.getString("is_system_cold_start") != null) {
                    systemTimeMap.put("is_system_cold_start", bundle.getString("is_system_cold_start"));
                }

                // getString with a default returns "-1" both when the key is absent and when it
                // maps to null, so these puts never pass null.
                String systemTotalTime = bundle.getString("system_first_loc_total_time", "-1");
                systemTimeMap.put("system_first_loc_total_time", systemTotalTime);

                String bootTime = bundle.getString("system_module_boot_time", "-1");
                systemTimeMap.put("system_module_boot_time", bootTime);

                String waitTime = bundle.getString("system_first_loc_wait_time", "-1");
                systemTimeMap.put("system_first_loc_wait_time", waitTime);

                String geoTime = bundle.getString("system_first_loc_geo_time", "-1");
                systemTimeMap.put("system_first_loc_geo_time", geoTime);
            } catch (Exception e) {
                Logger.log("SystemTimeConstant getLogMap Exception:" + Log.getStackTraceString(e));
            }
        }
        return systemTimeMap;
    }
}
