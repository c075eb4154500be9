/*
 * Reports face verification failures under the face_verification event. The caller's event value
 * is passed through unchanged, and the numeric code and message are attached as details for
 * MonitorReporter.report.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.MonitorReporter;

import java.util.HashMap;

/**
 * 人脸验证监控，事件值由调用方传入。
 */
public final class FaceVerificationMonitor {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getEventName() {
        return "face_verification";
    }

    /**
     * 人脸验证失败
     */
    public static void reportFaceVerificationFailure(int code, String message, String eventValue) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("message", message);
        MonitorReporter.report(getBizName(), getEventName(), eventValue, "人脸验证失败", map);
    }
}
