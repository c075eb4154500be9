/*
 * Reports the other-error outcome of fetching a mobile number during an unbound third-party login,
 * under the third_login_unbinded_get_mobile event, with the exception's code, message and type as
 * details.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.MonitorReporter;

import java.util.HashMap;

/**
 * 三方登录未绑定时获取手机号监控:
 *
 * <pre>
 * - other: 三方登录未绑定时获取手机号-其他异常
 * </pre>
 */
public final class ThirdLoginUnbindedMonitor {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    /** The module of the reports (same as the event name). */
    public static String getModuleName() {
        return getEventName();
    }

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getEventName() {
        return "third_login_unbinded_get_mobile";
    }

    /**
     * 三方登录未绑定时获取手机号-其他异常
     */
    public static void reportOther(ApiException error) {
        // Error is dereferenced here without a null check, so callers must pass a non-null
        // ApiException.
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", error.code);
        map.put("message", error.message);
        map.put("type", error.type);
        MonitorReporter.report(getBizName(), getEventName(), "third_login_unbinded_get_mobile_other", "其他异常", map);
    }
}
