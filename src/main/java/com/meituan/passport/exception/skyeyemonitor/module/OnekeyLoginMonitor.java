/*
 * Reports one-key login for users not yet bound to a third-party account: success as a metric, and
 * risk rejection and account exceptions as events. The monitor name depends on the shared static
 * thirdType. setThirdType must therefore be called before reporting for the QQ name to be chosen;
 * otherwise the WeChat name is used. Each report uses business name "biz_passport" and the name
 * from getUnbindedOnekeyName.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.utils.OauthLoginHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class OnekeyLoginMonitor {
    /**
     * 三方的类型，分为 QQ 和微信
     */
    public static String thirdType;
    /**
     * thirdType above is public and static, so every caller shares it, and it keeps the last value
     * set until setThirdType is called again.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4740228808082148756L);
    }

    public static String getUnbindedOnekeyName() {
        ChangeQuickRedirect changeQuickRedirect = OnekeyLoginMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14458979)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14458979);
        }
        // Any thirdType that OauthLoginHelper.isQq does not accept, including one never set, gets
        // the WeChat name.
        if (OauthLoginHelper.isQq(thirdType))
            return "qq_login_unbinded_onekey";
        return "wx_login_unbinded_onekey";
    }

    public static void reportOnekeyLoginSuccess() {
        ChangeQuickRedirect changeQuickRedirect = OnekeyLoginMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{null}, null, changeQuickRedirect, 5650641)) {
            PatchProxy.accessDispatch(new Object[]{null}, null, changeQuickRedirect, 5650641);
            return;
        }
        // The event key is built from the monitor name, for example
        // "qq_login_unbinded_onekey_success" when thirdType is QQ.
        com.sankuai.meituan.skyeye.library.core.SkyeyeFacade.reportMetric(getBizName(), getUnbindedOnekeyName(), getUnbindedOnekeyName() + "_success", null);
    }

    public static void reportRiskRejection(Map<String, Object> payload) {
        ChangeQuickRedirect changeQuickRedirect = OnekeyLoginMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{payload}, null, changeQuickRedirect, 315903)) {
            PatchProxy.accessDispatch(new Object[]{payload}, null, changeQuickRedirect, 315903);
            return;
        }
        // Unlike the success key, this key is fixed and does not vary with thirdType; only the
        // monitor name changes.
        MonitorReporter.reportEvent(getBizName(), getUnbindedOnekeyName(), "oauth_login_unbinded_onekey_risk_rejection", "风控拒绝", payload);
    }


    public static void setThirdType(String thirdType) {
        OnekeyLoginMonitor.thirdType = thirdType;
    }

    public static void reportPassportException(Map<String, Object> payload) {
        ChangeQuickRedirect changeQuickRedirect = OnekeyLoginMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{payload}, null, changeQuickRedirect, 13450274)) {
            PatchProxy.accessDispatch(new Object[]{payload}, null, changeQuickRedirect, 13450274);
            return;
        }
        // The payload is passed through untouched, and the fixed key keeps account exceptions
        // apart from risk rejections under the same monitor name.
        MonitorReporter.reportEvent(getBizName(), getUnbindedOnekeyName(), "oauth_login_unbinded_onekey_passport_exception", "账号异常", payload);
    }

    public static String getBizName() {
        ChangeQuickRedirect changeQuickRedirect = OnekeyLoginMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9377832)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9377832);
        }
        return "biz_passport";
    }
}
