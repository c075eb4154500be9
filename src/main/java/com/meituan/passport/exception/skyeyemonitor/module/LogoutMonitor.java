/*
 * Records logouts for monitoring in two kinds. Abnormal (passive) logouts are sent as events with
 * a caller payload through MonitorReporter.reportEvent. Normal logouts are sent as a bare metric
 * through SkyeyeFacade.reportMetric. Both share business name "biz_passport" and monitor name
 * "passport_logout" from the getters, and differ only in the event key.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * 登出
 */
public final class LogoutMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(3528512302386620272L);
    }

    /**
     * 登出异常
     *
     * @param payload the business data to report.
     */
    public static void reportAbnormalLogout(HashMap payload) {
        ChangeQuickRedirect changeQuickRedirect = LogoutMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{payload}, null, changeQuickRedirect, 12605385)) {
            PatchProxy.accessDispatch(new Object[]{payload}, null, changeQuickRedirect, 12605385);
            return;
        }
        // The raw HashMap payload is passed as given. The key "passport_logout_abnormal" keeps
        // these apart from normal logouts under the same monitor name.
        MonitorReporter.reportEvent(getBizName(), getLogoutName(), "passport_logout_abnormal", "被动退登", payload);
    }

    /**
     * 登出监控
     */
    public static String getLogoutName() {
        // Both report methods call this getter, so a redirect here renames the monitor for
        // abnormal and normal logouts alike.
        ChangeQuickRedirect changeQuickRedirect = LogoutMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7020525)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7020525);
        }
        return "passport_logout";
    }

    /**
     * 上报用户正常退登
     */
    public static void reportNormalLogout() {
        ChangeQuickRedirect changeQuickRedirect = LogoutMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6487965)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6487965);
            return;
        }
        // Normal logouts carry no parameters, so null is passed and only the count under
        // "passport_logout_normal" is recorded.
        com.sankuai.meituan.skyeye.library.core.SkyeyeFacade.reportMetric(getBizName(), getLogoutName(), "passport_logout_normal", null);
    }

    public static String getBizName() {
        ChangeQuickRedirect changeQuickRedirect = LogoutMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5543365)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5543365);
        }
        return "biz_passport";
    }
}
