/*
 * Supplies the two fixed names under which identity verification is reported: business
 * "biz_passport" and monitor "identify_verification". Each getter returns the redirect's value
 * instead when PatchProxy says changeQuickRedirect claims its id.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class IdentifyVerifyConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class is initialized, passing a fixed id to PaladinReporter.
        com.meituan.android.paladin.PaladinReporter.reportId(-293997136795888100L);
    }

    /**
     * 身份验证监控的名称
     */
    public static String getIdentifyVerifyName() {
        ChangeQuickRedirect changeQuickRedirect = IdentifyVerifyConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8657926)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8657926);
        }
        return "identify_verification";
    }

    public static String getBizName() {
        ChangeQuickRedirect changeQuickRedirect = IdentifyVerifyConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4765240)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4765240);
        }
        return "biz_passport";
    }
}
