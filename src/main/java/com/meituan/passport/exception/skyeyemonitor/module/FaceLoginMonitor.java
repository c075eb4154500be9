package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ExceptionClassifier;
import com.meituan.passport.exception.monitor.MonitorReporter;

import java.util.HashMap;

/**
 * 人脸登录监控:
 *
 * <pre>
 * - passport_exception: 人脸登录失败-后台错误码异常
 * - risk_deny: 人脸登录失败-风控拦截
 * - other: 人脸登录失败-其他异常
 * </pre>
 */
public final class FaceLoginMonitor {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getEventName() {
        return "face_login";
    }

    /**
     * 人脸登录失败（根据错误码决定上报的具体事件）
     *
     * <p>说明：
     * <ul>
     *     <li>如果 error 是
     * {@link ExceptionClassifier#isPassportExceptionCode(int) }，上报
     * {@code face_login_passport_exception} ；</li>
     *     <li>如果是
     * {@link ExceptionClassifier#isRiskRejection 风控拒绝}，上报
     * {@code face_login_risk_deny} ；</li>
     *     <li>其他错误，上报 {@code face_login_other} </li>
     * </ul>
     *
     * @param error 异常，如果为 null，则只上报 face_login_other 事件
     */
    public static void reportFaceLoginFailure(ApiException error) {
        final String eventValue;
        // The map is never null; a null error reports face_login_other with an empty map.
        HashMap<String, Object> map = new HashMap<>();
        if (error != null) {
            map.put("code", error.code);
            map.put("message", error.message);
            map.put("type", error.type);
            // Order matters. An error matching both checks reports face_login_passport_exception,
            // because the code check runs first. Swapping them moves such errors to
            // face_login_risk_deny.
            if (ExceptionClassifier.isPassportExceptionCode(error.code)) {
                eventValue = "face_login_passport_exception";
            } else if (ExceptionClassifier.isRiskRejection(error)) {
                eventValue = "face_login_risk_deny";
            } else
                eventValue = "face_login_other";
        } else {
            eventValue = "face_login_other";
        }
        MonitorReporter.report(getBizName(), getEventName(), eventValue, "人脸登录失败", map);
    }

}
