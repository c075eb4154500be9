package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;

/** Supplies the biz and module names of the account login reports. */
public final class AccountLoginMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private AccountLoginMonitor() {
    }

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getModuleName() {
        return "account_login";
    }
}
