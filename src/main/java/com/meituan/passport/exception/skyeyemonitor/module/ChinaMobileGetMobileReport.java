/*
 * Supplies the fixed biz and module names used when reporting mobile-number fetch results to the
 * monitor.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * 中国移动取号的上报模块名.
 */
public final class ChinaMobileGetMobileReport {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getModuleName() {
        return "chinamobile_login_get_mobile";
    }

}
