/*
 * Reports WeChat third-party authorization outcomes. Failures and cancellations go as events
 * through MonitorReporter.reportEvent with code and message, and successes go as a bare metric
 * through SkyeyeFacade.reportMetric. All three use business name "biz_passport" and the monitor
 * name from getWxLoginOauthName.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * 微信三方登录授权的监控
 */
public final class WxLoginOauthMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2885095403406522907L);
    }

    /**
     * 微信三方登录授权失败
     * areCanceledResults 是否为用户取消授权
     */
    public static void reportWxLoginOauthFailure(int code, String message, boolean areCanceledResults) {
        ChangeQuickRedirect changeQuickRedirect = WxLoginOauthMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message, new Byte(areCanceledResults ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14552925)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message, new Byte(areCanceledResults ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14552925);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Code is boxed into the map as an Integer. Message is stored as given, null included.
        params.put("code", code); params.put("message", message);
        // When areCanceledResults is true, the same params go under "wx_login_oauth_cancel", so
        // cancellations are not counted as "wx_login_oauth_failed".
        if (areCanceledResults) {
            MonitorReporter.reportEvent("biz_passport", getWxLoginOauthName(), "wx_login_oauth_cancel", "三方授权取消", params);
        } else {
            MonitorReporter.reportEvent("biz_passport", getWxLoginOauthName(), "wx_login_oauth_failed", "三方授权失败", params);
        }
    }

    /**
     * Every report here calls this getter, so a redirect claiming its id renames the monitor for
     * success, failure and cancel alike.
     */
    public static String getWxLoginOauthName() {
        ChangeQuickRedirect changeQuickRedirect = WxLoginOauthMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4128885)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4128885);
        }
        return "wx_login_oauth";
    }

    /**
     * 用来上报微信三方授权成功
     */
    public static void reportWxLoginOauthSuccess() {
        ChangeQuickRedirect changeQuickRedirect = WxLoginOauthMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15782367)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15782367);
            return;
        }
        // No parameters are attached to a success, so null is passed and only the count under
        // "wx_login_oauth_success" is recorded.
        com.sankuai.meituan.skyeye.library.core.SkyeyeFacade.reportMetric("biz_passport", getWxLoginOauthName(), "wx_login_oauth_success", null);
    }
}
