/*
 * Reports the outcomes of one login flow under the biz_passport business and the dynamic_login
 * event, with one static method per outcome. Success goes straight to SkyeyeFacade.reportMetric
 * with no extra data. The three failure outcomes go through MonitorReporter.report, each with a
 * short description and a map of details. Callers decide which failure method applies, because the
 * class does no classification of its own.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * 免密登录监控:
 *
 * <pre>
 * - success: 免密登录成功
 * - passport_exception: 免密登录后台返回错误
 * - risk_rejection: 免密登录风控拒绝
 * - other: 免密登录其他异常
 * </pre>
 */
public final class DynamicLoginMonitor {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getEventName() {
        return "dynamic_login";
    }

    /**
     * 免密登录成功
     */
    public static void reportSuccess() {
        SkyeyeFacade.reportMetric(getBizName(), getEventName(), "dynamic_login_success", null);
    }

    /**
     * 免密登录后台返回错误
     */
    public static void reportPassportException(Map<String, Object> map) {
        MonitorReporter.report(getBizName(), getEventName(), "dynamic_login_passport_exception", "后台返回错误", map);
    }

    /**
     * 免密登录风控拒绝
     */
    public static void reportRiskRejection(Map<String, Object> map) {
        MonitorReporter.report(getBizName(), getEventName(), "dynamic_login_risk_rejection", "风控拒绝", map);
    }

    /**
     * 免密登录其他异常
     */
    public static void reportOther(ApiException error) {
        // For a null error the map is still created and reported empty, so the other-failure event
        // is sent in both cases.
        HashMap<String, Object> map = new HashMap<>();
        if (error != null) {
            map.put("code", error.code);
            map.put("message", error.message);
            map.put("type", error.type);
        }

        MonitorReporter.report(getBizName(), getEventName(), "dynamic_login_other", "其他异常", map);
    }

}
