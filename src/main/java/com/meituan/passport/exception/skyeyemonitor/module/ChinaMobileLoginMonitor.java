package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;

/** Supplies the biz and module names of the chinamobile login reports. */
public final class ChinaMobileLoginMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ChinaMobileLoginMonitor() {
    }

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getModuleName() {
        return "chinamobile_login";
    }
}
