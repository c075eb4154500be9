/*
 * Reports login outcomes under the newchinaunicom_login event. Each event value is the event name
 * plus a suffix, so reportSuccess sends newchinaunicom_login_success and reportOther sends
 * newchinaunicom_login_other. Success goes to SkyeyeFacade.reportMetric without details. Failures
 * go through MonitorReporter.report with a detail map, which buildErrorMap builds from an
 * ApiException.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * 联通免密登录监控:
 *
 * <pre>
 * - success: 联通免密登录成功
 * - passport_exception: 联通免密登录 [401-405] 错误码异常
 * - risk_rejection: 联通免密登录风控拒绝
 * - other: 联通免密登录其他异常
 * </pre>
 */
public final class UnicomLoginMonitor {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getEventName() {
        return "newchinaunicom_login";
    }

    /**
     * 联通免密登录成功
     */
    public static void reportSuccess() {
        SkyeyeFacade.reportMetric(getBizName(), getEventName(), getEventName() + "_success", null);
    }

    /**
     * Returns an empty but non-null map when error is null, so the risk-rejection and other
     * reports still send a map.
     */
    public static Map<String, Object> buildErrorMap(ApiException error) {
        HashMap<String, Object> map = new HashMap<>();
        if (error != null) {
            map.put("code", error.code);
            map.put("message", error.message);
            map.put("type", error.type);
        }
        return map;
    }

    /**
     * 联通免密登录 [401-405] 错误码异常
     */
    public static void reportPassportException(Map<String, Object> errorMap) {
        // Takes a ready map instead of an exception, so callers can build it with buildErrorMap or
        // supply their own keys.
        MonitorReporter.report(getBizName(), getEventName(), getEventName() + "_passport_exception", "401-405错误码", errorMap);
    }

    /**
     * 联通免密登录风控拒绝
     */
    public static void reportRiskRejection(ApiException error) {
        MonitorReporter.report(getBizName(), getEventName(), getEventName() + "_risk_rejection", "风控拒绝", buildErrorMap(error));
    }

    /**
     * 联通免密登录其他异常
     */
    public static void reportOther(ApiException error) {
        MonitorReporter.report(getBizName(), getEventName(), getEventName() + "_other", "其他", buildErrorMap(error));
    }
}
