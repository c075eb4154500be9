/*
 * Supplies the fixed biz and module names for reporting the lookup of other login types; it sends
 * nothing itself.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * 获取其他登录方式的上报模块名.
 */
public final class OtherLoginTypeReport {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getModuleName() {
        return "get_other_login_type";
    }


}
