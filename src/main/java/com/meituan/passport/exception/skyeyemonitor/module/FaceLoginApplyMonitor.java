/*
 * Reports a failure to obtain the face login token under the face_login_apply event, and picks the
 * event value from the exception. The error's code, message and type are copied into a detail map.
 * ExceptionClassifier.isRiskRejection then decides between the risk-deny value and the generic
 * failure value, and the result goes to MonitorReporter.report.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ExceptionClassifier;
import com.meituan.passport.exception.monitor.MonitorReporter;

import java.util.HashMap;

/**
 * 获取人脸登录口令监控:
 *
 * <pre>
 * - failed: 获取人脸登录口令失败
 * - risk_deny: 获取人脸登录口令失败-风控拦截
 * </pre>
 */
public final class FaceLoginApplyMonitor {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getEventName() {
        return "face_login_apply";
    }

    /**
     * 获取人脸登录口令失败。
     *
     * <p>说明：如果 error 是
     * {@link ExceptionClassifier#isRiskRejection 风控拒绝}，上报
     * {@code face_login_apply_risk_deny} ；
     * 否则上报 {@code face_login_failed}</p>
     *
     * @param error 异常，如果为 null，则只上报 failed 事件
     */
    public static void reportFaceLoginApplyFailure(ApiException error) {
        final String eventValue;
        HashMap<String, Object> map = new HashMap<>();
        // With a null error the map stays empty and the value is face_login_failed, which, unlike
        // the risk-deny value, has no apply prefix.
        if (error != null) {
            map.put("code", error.code);
            map.put("message", error.message);
            map.put("type", error.type);
            if (ExceptionClassifier.isRiskRejection(error)) {
                eventValue = "face_login_apply_risk_deny";
            } else
                eventValue = "face_login_failed";
        } else {
            eventValue = "face_login_failed";
        }
        MonitorReporter.report(getBizName(), getEventName(), eventValue, "人脸登录失败", map);
    }

}
