/*
 * Reports outcomes of China Telecom one-tap login, and each code is the module name plus a suffix,
 * such as "chinatelecom_login_success". Success goes to SkyeyeFacade.reportMetric with no extra
 * data. Risk rejection, other errors and passport exceptions go to MonitorReporter.reportFailure.
 * The first two carry fields that buildErrorMap takes from an ApiException.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeFacade;

import java.util.HashMap;
import java.util.Map;

public final class ChinaTelecomLoginMonitor {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getModuleName() {
        return "chinatelecom_login";
    }

    public static void reportLoginSuccess() {
        String code = ChinaTelecomLoginMonitor.getModuleName() + "_success";
        SkyeyeFacade.reportMetric(ChinaTelecomLoginMonitor.getBizName(), ChinaTelecomLoginMonitor.getModuleName(), code, null);
    }

    public static void reportRiskRejection(ApiException apiException) {
        String code = ChinaTelecomLoginMonitor.getModuleName() + "_risk_rejection";
        String message = "风控拒绝";
        Map<String, Object> errorMap = ChinaTelecomLoginMonitor.buildErrorMap(apiException);
        MonitorReporter.reportFailure(ChinaTelecomLoginMonitor.getBizName(), ChinaTelecomLoginMonitor.getModuleName(),
                code, message, errorMap);
    }

    public static void reportOtherError(ApiException apiException) {
        String code = ChinaTelecomLoginMonitor.getModuleName() + "_other";
        String message = "其他";
        Map<String, Object> errorMap = ChinaTelecomLoginMonitor.buildErrorMap(apiException);
        MonitorReporter.reportFailure(ChinaTelecomLoginMonitor.getBizName(), ChinaTelecomLoginMonitor.getModuleName(),
                code, message, errorMap);
    }


    /**
     * Unlike the other failure reporters, this passes the caller's map as it is instead of
     * building one from an ApiException.
     */
    public static void reportPassportException(Map<String, Object> map) {
        String code = ChinaTelecomLoginMonitor.getModuleName() + "_passport_exception";
        String message = "401-405错误码";
        MonitorReporter.reportFailure(ChinaTelecomLoginMonitor.getBizName(), ChinaTelecomLoginMonitor.getModuleName(),
                code, message, map);
    }

    /**
     * Returns an empty map for a null exception, so callers can always pass the result on.
     * Otherwise it copies code, message and type.
     */
    public static Map<String, Object> buildErrorMap(ApiException apiException) {
        HashMap<String, Object> errorMap = new HashMap<>();
        if (apiException != null) {
            errorMap.put("code", apiException.code);
            errorMap.put("message", apiException.message);
            errorMap.put("type", apiException.type);
        }
        return errorMap;
    }
}
