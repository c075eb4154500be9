/*
 * Tracks the outcome of one login attempt. The static loginType and error slot 2 of
 * BabelErrorRecorder hold the attempt's state. reportLoginSuccess or reportLoginFailure builds a
 * result map with buildLoginResultMap and sends it to BabelReporter and to SkyeyeFacade or
 * MonitorReporter. clearLoginState then resets both, so the next attempt starts empty.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.exception.babel.BabelErrorRecorder;
import com.meituan.passport.exception.babel.BabelReporter;
import com.meituan.passport.exception.babel.LoginPageTypeHelper;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.utils.LoginTypeHelper;
import com.sankuai.common.utils.NumberUtils;
import com.sankuai.meituan.skyeye.library.core.SkyeyeFacade;

import java.util.HashMap;
import java.util.Map;

public final class LoginProcessMonitor {
    /**
     * Shared mutable state, set through setLoginType and reset to "" after each reported outcome.
     */
    public static String loginType = "";

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getLoginProcessName() {
        return "login_process";
    }

    public static String getLoginType(){
        return loginType;
    }

    public static void setLoginType(String loginType) {
        LoginProcessMonitor.loginType = loginType;
    }


    /**
     * Does nothing when slot 2 has no error code, and keeps loginType and the recorded error.
     */
    public static void reportLoginFailure() {
        if (!TextUtils.isEmpty(BabelErrorRecorder.getErrorCode(2))) {
            String code = LoginProcessMonitor.getLoginProcessName() + "_failed";
            String message = "失败";

            Map<String, Object> failData = buildLoginResultMap(false,loginType);
            BabelReporter.report("biz_passport_login_process", failData, 0.0, failData);

            // "path" is put into the map only after the Babel report call.
            failData.put("path", BabelErrorRecorder.getErrorPath(2));
            MonitorReporter.reportFailure(LoginProcessMonitor.getBizName(),
                    LoginProcessMonitor.getLoginProcessName(), code, message, failData);
            clearLoginState();
        }
    }

    public static void reportLoginSuccess() {
        String code = LoginProcessMonitor.getLoginProcessName() + "_success";
        SkyeyeFacade.reportMetric(LoginProcessMonitor.getBizName(), LoginProcessMonitor.getLoginProcessName(), code, null);

        Map<String, Object> successData = buildLoginResultMap(true,loginType);
        BabelReporter.report("biz_passport_login_process", successData, 1.0, successData);

        clearLoginState();
    }

    public static void clearLoginState(){
        BabelErrorRecorder.clear(2);
        loginType = "";
    }

    /**
     * On success, "code" and "isSuccess" are "1"; on failure, "code" is slot 2's error code.
     * "processable" comes from that code whenever the code is non-empty, even on success. A
     * non-numeric code parses to -999, and that value is looked up in processableCodes. With no
     * code, "processable" follows isSuccess. loginType is added only when type is non-empty, but
     * loginPageType is always derived from it.
     */
    public static Map<String, Object> buildLoginResultMap(boolean isSuccess,String type) {
        Map<String, Object> resultMap = new HashMap<>();
        String code = BabelErrorRecorder.getErrorCode(2);
        if (isSuccess) {
            resultMap.put("code", "1");
            resultMap.put("isSuccess", "1");
        } else {
            resultMap.put("code", code);
            resultMap.put("isSuccess", "0");
        }

        if (!TextUtils.isEmpty(code)) {
            int intCode = NumberUtils.parseInt(code, -999);
            if (BabelErrorRecorder.processableCodes.contains(intCode)) {
                resultMap.put("processable", "true");
            } else {
                resultMap.put("processable", "false");
            }
        } else {
            if (isSuccess) {
                resultMap.put("processable", "true");
            } else {
                resultMap.put("processable", "false");
            }
        }

        if(!TextUtils.isEmpty(type)) {
            resultMap.put("loginType", type);
        }

        resultMap.put("loginPageType", LoginPageTypeHelper.getPageType(LoginTypeHelper.getInstance().getPageForLoginType(type)));
        return resultMap;
    }
}
