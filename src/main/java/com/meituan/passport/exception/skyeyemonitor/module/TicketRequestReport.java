/*
 * Reports a failed ticket request during identity switching as one failure event under a fixed key
 * and description.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.MonitorReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 切换身份时 ticket 获取失败上报.
 */
public final class TicketRequestReport {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getModuleName() {
        return "changeLogin_requestTicket";
    }

    public static void reportTicketFailure(ApiException cause) {
        // A null cause still produces the same event, but with null params rather than an empty
        // map. Otherwise the exception's code, message and type are sent.
        if (cause == null) {
            MonitorReporter.reportFailure(getBizName(), getModuleName(), "changeLogin_requestTicket_failed", "不返回 ticket", null);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("code", cause.code);
        params.put("message", cause.message);
        params.put("type", cause.type);
        MonitorReporter.reportFailure(getBizName(), getModuleName(), "changeLogin_requestTicket_failed", "不返回 ticket", params);
    }

}
