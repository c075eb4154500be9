/*
 * Reports a single success metric for identity verification hits through
 * SkyeyeFacade.reportMetric, with no parameters attached.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class IdentifyVerifyHitMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7153579122553870881L);
    }

    public static void reportIdentifyVerifyHitSuccess() {
        ChangeQuickRedirect changeQuickRedirect = IdentifyVerifyHitMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3586131)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3586131);
            return;
        }
        // The business name and monitor name are resolved inline, each with its own redirect id.
        // Without a redirect they default to "biz_passport" and "identify_verification_hit".
        ChangeQuickRedirect bizNameRedirect = IdentifyVerifyHitMonitor.changeQuickRedirect;
        String bizName = PatchProxy.isSupport(new Object[0], null, bizNameRedirect, 1584901)
                ? (String) PatchProxy.accessDispatch(new Object[0], null, bizNameRedirect, 1584901) : "biz_passport";
        ChangeQuickRedirect nameRedirect = IdentifyVerifyHitMonitor.changeQuickRedirect;
        // Passing null as params sends the metric with no extra fields. The event key
        // "identify_verification_hit_success" is fixed and cannot be redirected.
        com.sankuai.meituan.skyeye.library.core.SkyeyeFacade.reportMetric(bizName,
                PatchProxy.isSupport(new Object[0], null, nameRedirect, 16290177)
                ? (String) PatchProxy.accessDispatch(new Object[0], null, nameRedirect, 16290177)
                : "identify_verification_hit", "identify_verification_hit_success", null);
    }
}
