/*
 * Supplies the fixed business name and scene name that tag new China Unicom mobile-number
 * retrieval monitoring.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

public final class NewChinaUnicomGetMobileModule {
    public static String getBizName() {
        return "biz_passport";
    }

    public static String getSceneName() {
        return "newchinaunicom_login_get_mobile";
    }
}
