/*
 * Reports QQ third-party authorization outcomes. Failures and cancellations go as events through
 * MonitorReporter.reportEvent with code and message, and successes go as a bare metric through
 * SkyeyeFacade.reportMetric. All three use business name "biz_passport" and the monitor name from
 * getQqLoginOauthName.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * qq 三方登录授权的监控
 */
public final class QqLoginOauthMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(59093870533877731L);
    }

    /**
     * qq三方登录授权失败
     * areCanceledResults 是否为用户取消授权
     */
    public static void reportQqLoginOauthFailure(int code, String message, boolean areCanceledResults) {
        ChangeQuickRedirect changeQuickRedirect = QqLoginOauthMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message, new Byte(areCanceledResults ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 2472139)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message, new Byte(areCanceledResults ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 2472139);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Both fields are put even when message is null, since HashMap accepts null values.
        params.put("code", code); params.put("message", message);
        // A user cancellation is kept apart from a real failure: the same params go under
        // "qq_login_oauth_cancel" instead of "qq_login_oauth_failed".
        if (areCanceledResults) {
            MonitorReporter.reportEvent("biz_passport", getQqLoginOauthName(), "qq_login_oauth_cancel", "三方授权取消", params);
        } else {
            MonitorReporter.reportEvent("biz_passport", getQqLoginOauthName(), "qq_login_oauth_failed", "三方授权失败", params);
        }
    }

    /**
     * Every report here calls this getter, so a redirect claiming its id renames the monitor for
     * success, failure and cancel alike.
     */
    public static String getQqLoginOauthName() {
        ChangeQuickRedirect changeQuickRedirect = QqLoginOauthMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7595820)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7595820);
        }
        return "qq_login_oauth";
    }

    /**
     * 用来上报qq三方授权成功
     */
    public static void reportQqLoginOauthSuccess() {
        ChangeQuickRedirect changeQuickRedirect = QqLoginOauthMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1987603)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1987603);
            return;
        }
        // Success carries no parameters, so null is passed and only the count under
        // "qq_login_oauth_success" is recorded.
        com.sankuai.meituan.skyeye.library.core.SkyeyeFacade.reportMetric("biz_passport", getQqLoginOauthName(), "qq_login_oauth_success", null);
    }
}
