/*
 * Copies gears timing values from a Bundle into a new concurrent string map for logging; a null
 * bundle gives an empty map.
 */
package com.meituan.android.common.locate.provider;

import android.os.Bundle;
import android.util.Log;

import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public final class GearsTimeConstant {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7285380636007595881L);
    }

    public static Map<String, String> getLogMap(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, null, changeQuickRedirect, 9085817)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{bundle}, null, changeQuickRedirect, 9085817);
        }
        // ConcurrentHashMap rejects null values, hence the null check on the cold-start value.
        // Bundle.getString with a default returns that default for a missing key, a null value or
        // a value of another type, so each timing key gets "-1" instead.
        ConcurrentHashMap<String, String> glasMap = new ConcurrentHashMap<>();
        if (bundle != null) {
            try {
                // This key is copied only when present with a string value. All timing keys below are always present
                // and default to "-1" when missing from the bundle.
                if (bundle.containsKey("is_gears_cold_start")) {
                    String coldStart = bundle.getString("is_gears_cold_start");
                    if (coldStart != null) {
                        glasMap.put("is_gears_cold_start", coldStart);
                    }
                }
                glasMap.put("gears_first_loc_total_time", bundle.getString("gears_first_loc_total_time", "-1"));
                glasMap.put("gears_module_boot_time", bundle.getString("gears_module_boot_time", "-1"));
                glasMap.put("gears_wait_wifi_time", bundle.getString("gears_wait_wifi_time", "-1"));
                glasMap.put("gears_calculate_wifi_time", bundle.getString("gears_calculate_wifi_time", "-1"));
                glasMap.put("gears_check_db_time", bundle.getString("gears_check_db_time", "-1"));
                glasMap.put("gears_assemble_param_time", bundle.getString("gears_assemble_param_time", "-1"));
                glasMap.put("gears_data_req_time", bundle.getString("gears_data_req_time", "-1"));
                glasMap.put("gears_data_parse_time", bundle.getString("gears_data_parse_time", "-1"));
            } catch (Exception e) {
                Logger.logError("GearsTimeConstant getLogMap Exception:" + Log.getStackTraceString(e));
            }
        }
        return glasMap;
    }
}
