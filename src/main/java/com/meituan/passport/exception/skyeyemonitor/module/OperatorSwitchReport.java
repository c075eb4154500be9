/*
 * Reports the state of the one-tap login switch. A closed switch is sent as a failure carrying the
 * phone number and a status code. An open switch is sent as a success metric carrying the phone
 * number only.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * 三网一键登录开关上报.
 */
public final class OperatorSwitchReport {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getModuleName() {
        return "passport_operator_login_switch";
    }

    /**
     * 一键登录开关关闭
     *
     * @param phoneNum 手机号，为空时上报 "null"
     * @param code     状态码
     */
    public static void reportSwitchClosed(String phoneNum, int code) {
        Map<String, Object> params = new HashMap<>();
        // An empty or null number is sent as the literal string null, so the key is never missing
        // or blank.
        params.put("phoneNum", TextUtils.isEmpty(phoneNum) ? "null" : phoneNum);
        params.put("code", code);
        MonitorReporter.reportFailure(
                getBizName(),
                getModuleName(),
                "passport_operator_switch_closed",
                "一键登录开关关闭",
                params);
    }

    /**
     * 一键登录开关打开
     *
     * @param phoneNum 手机号，为空时上报 "null"
     */
    public static void reportSwitchOpen(String phoneNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNum", TextUtils.isEmpty(phoneNum) ? "null" : phoneNum);
        // No status code is sent on the open path.
        SkyeyeFacade.reportMetric(getBizName(), getModuleName(), "passport_operator_switch_open", params);
    }

}
