/*
 * Writes city-change messages for the address module to Logan, gated by a switch read lazily from
 * CIPStorageCenter. logAddressChange checks isLogEnabled, builds the message by joining a fixed
 * tag and the city with "->", prints it to standard output only when BaseConfig.channel equals one
 * specific channel literal, and then writes it with Logan.w.
 */
package com.sankuai.meituan.common.util;


import com.dianping.networklog.Logan;
import com.meituan.android.base.BaseConfig;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The Class: AddressLogger
 *
 * @Description 地址模块日志工具类。
 */
public final class AddressLogger {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8764601091630955830L);
    }

    // 日志开关。
    public static Boolean logEnabled;

    public static CIPStorageCenter storage;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Log address city message.
     *
     * @param city the city message.
     */
    public static void logAddressChange(String city) {
        if (PatchProxy.isSupport(new Object[]{"PFAC_address-center_city", city, new Byte((byte) 1)},null,changeQuickRedirect, 3700181)) {
            PatchProxy.accessDispatch(new Object[]{"PFAC_address-center_city", city, new Byte((byte) 1)},null,changeQuickRedirect, 3700181);
        } else {
            if (!isLogEnabled()) {
                return;
            }
            // For city "Beijing" the message is "PFAC_address-center_city->Beijing".
            String log = "PFAC_address-center_city" + "->" + city;
            if ("meituaninternaltest".equals(BaseConfig.channel)) {
                System.out.println(log);
            }
            Logan.w(log, 3);
        }
    }

    private static boolean isLogEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4925692)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4925692);
        }
        if (logEnabled == null) {
            if (storage == null) {
                storage = CIPStorageCenter.instance(ContextHolder.context, "met_address_channel");
            }
            // If storage could not be obtained, logEnabled stays null, logging is off, and the
            // read is tried again on the next call.
            if (storage != null) {
                logEnabled = storage.getBoolean("log_update_enable", false);
            }
        }
        return logEnabled != null && logEnabled;
    }
}
