/*
 * Turns login error codes into monitoring events. reportLoginError maps each code from 401 to 405
 * to its own event key, and getLoginErrorName supplies the shared monitor name "login_error".
 * Every event goes to MonitorReporter.reportEvent under business name "biz_passport", with the
 * caller's payload passed through unchanged.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 登录异常的错误码
 */
public final class LoginErrorMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(6180856722782256651L);
    }

    public static void reportLoginError(int code, Map<String, Object> payload) {
        ChangeQuickRedirect changeQuickRedirect = LoginErrorMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(code), payload}, null, changeQuickRedirect, 14978318)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), payload}, null, changeQuickRedirect, 14978318);
            return;
        }
        // Only 401 through 405 are reported. Any other code falls through the switch, which has no
        // default, so nothing is sent. For example, code 403 sends key "login_error_403" with
        // message "403".
        switch (code) {
            case 401:
                MonitorReporter.reportEvent("biz_passport", getLoginErrorName(), "login_error_401", "401", payload);
                break;
            case 402:
                MonitorReporter.reportEvent("biz_passport", getLoginErrorName(), "login_error_402", "402", payload);
                break;
            case 403:
                MonitorReporter.reportEvent("biz_passport", getLoginErrorName(), "login_error_403", "403", payload);
                break;
            case 404:
                MonitorReporter.reportEvent("biz_passport", getLoginErrorName(), "login_error_404", "404", payload);
                break;
            case 405:
                MonitorReporter.reportEvent("biz_passport", getLoginErrorName(), "login_error_405", "405", payload);
                break;
        }

    }

    /**
     * 登录错误码监控
     */
    public static String getLoginErrorName() {
        ChangeQuickRedirect changeQuickRedirect = LoginErrorMonitor.changeQuickRedirect;
        // Each case above calls this getter, so a redirect that claims this id replaces the
        // monitor name for all five codes.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8949140)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8949140);
        }
        return "login_error";
    }
}
