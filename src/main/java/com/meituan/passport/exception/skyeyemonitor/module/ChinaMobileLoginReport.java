/*
 * Reports one-tap carrier login outcomes. Success goes to SkyeyeFacade.reportMetric. Each failure
 * kind goes to MonitorReporter.reportFailure under the shared biz and module names, with its own
 * event key and description. Failures caused by an ApiException carry its code, message and type
 * through buildErrorParams, while the 401-405 path takes a map built by the caller instead.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * 中国移动一键登录结果上报.
 */
public final class ChinaMobileLoginReport {

    /**
     * Returns a fresh mutable map. A null exception gives an empty map rather than null, so the
     * failure reports always receive a map object.
     */
    public static Map<String, Object> buildErrorParams(ApiException apiException) {
        Map<String, Object> params = new HashMap<>();
        if (apiException != null) {
            params.put("code", apiException.code);
            params.put("message", apiException.message);
            params.put("type", apiException.type);
        }
        return params;
    }

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getModuleName() {
        return "chinamobile_login";
    }

    public static void reportLoginSuccess() {
        // Success passes null extra params, unlike the failure methods, which always send a map.
        SkyeyeFacade.reportMetric(getBizName(), getModuleName(), "chinamobile_login_success", null);
    }

    /**
     * 其他原因导致的登录失败
     */
    public static void reportLoginOther(ApiException cause) {
        MonitorReporter.reportFailure(getBizName(),
                getModuleName(),
                "chinamobile_login_other",
                "其他",
                buildErrorParams(cause));
    }

    /**
     * 风控拒绝
     */
    public static void reportRiskRejection(ApiException cause) {
        MonitorReporter.reportFailure(getBizName(),
                getModuleName(),
                "chinamobile_login_risk_rejection",
                "风控拒绝",
                buildErrorParams(cause));
    }

    /**
     * 401-405错误码
     */
    public static void reportPassportException(Map<String, Object> map) {
        MonitorReporter.reportFailure(
                getBizName(),
                getModuleName(),
                "chinamobile_login_passport_exception",
                "401-405错误码",
                map);
    }

}
