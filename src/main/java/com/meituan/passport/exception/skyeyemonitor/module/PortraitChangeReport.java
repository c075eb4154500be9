/*
 * Reports a failed avatar-change bridge flow to MonitorReporter as one failure event carrying the
 * caller's code and message.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.MonitorReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改头像流程失败上报.
 */
public final class PortraitChangeReport {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getModuleName() {
        return "change_portrait";
    }

    /**
     * 修改头像桥流程失败
     */
    public static void reportChangePortraitFailed(int code, String message) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("message", message);
        // The message is put as given, so a null message becomes a null map value.
        MonitorReporter.reportFailure(
                getBizName(),
                getModuleName(),
                "change_portrait_failed",
                "修改头像桥流程失败",
                params);
    }

}
