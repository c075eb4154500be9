/*
 * Reports the outcome of binding a third-party account during login to the monitoring service:
 * failures with their error details, risk-control rejections, and successes. Every report goes
 * under the "biz_passport" business, with an event name that toBindedEvent derives from the OAuth
 * type. Failures and rejections pass through MonitorReporter with a sub-type and a label, while
 * success calls SkyeyeFacade.reportMetric directly with no parameters.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeFacade;

import java.util.HashMap;
import java.util.Map;

public final class LoginBindMonitor {

    /**
     * Matches case-insensitively, so "Weixin" gives "wx_login_binded"; a null or unrecognised type
     * falls through to the generic "oauth_login_binded".
     */
    public static String toBindedEvent(String oauthType) {
        if ("tencent".equalsIgnoreCase(oauthType)) {
            return "qq_login_binded";
        }
        if ("weixin".equalsIgnoreCase(oauthType)) {
            return "wx_login_binded";
        }
        return "oauth_login_binded";
    }


    /**
     * 第三方绑定：其他错
     **/
    public static void reportBindOtherError(ApiException apiException, String oauthType) {
        // A null exception produces no report at all.
        if (apiException == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("code", apiException.code);
        params.put("message", apiException.getMessage());
        params.put("type", apiException.type);
        // Null or empty data is replaced with placeholder text, so the "data" field always carries
        // a value.
        params.put("data", TextUtils.isEmpty(apiException.data) ? "data is null" : apiException.data);
        params.put("oauth_type", oauthType);
        MonitorReporter.report("biz_passport", toBindedEvent(oauthType),
                "oauth_login_binded_other", "其他", params);
    }

    /**
     * 第三方绑定：风控拒绝
     **/
    public static void reportRiskRejection(Map<String, Object> riskBusinessData) {
        // String.valueOf turns a missing "oauth_type" entry into the text "null", which then maps
        // to the generic event name; the caller's map itself is sent on as the report parameters.
        String oauthType = String.valueOf(riskBusinessData.get("oauth_type"));
        MonitorReporter.report("biz_passport", toBindedEvent(oauthType),
                "oauth_login_binded_risk_rejection", "风控拒绝", riskBusinessData);
    }

    /**
     * 第三方绑定：成功
     **/
    public static void reportBindSuccess(String oauthType) {
        SkyeyeFacade.reportMetric("biz_passport", toBindedEvent(oauthType),
                "oauth_login_binded_success", null);
    }

}
