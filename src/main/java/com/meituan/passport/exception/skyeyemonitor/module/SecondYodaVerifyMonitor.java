/*
 * Reports the result of the second verification step under the second_yoda_verify event. Both
 * success and failure first build a detail map from the source type and binding flag through
 * buildThirdTypeParams. Success sends that map to SkyeyeFacade.reportMetric. Failure adds code and
 * message, then passes the map to MonitorReporter.report with an event value the caller chooses.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.exception.monitor.MonitorReporter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * 二次验证监控:
 *
 * <pre>
 * - success: 二次验证调用Yoda验证成功 from 二次验证枚举
 * - failure: 二次验证调用Yoda验证失败
 * </pre>
 */
public final class SecondYodaVerifyMonitor {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getEventName() {
        return "second_yoda_verify";
    }

    /**
     * 二次验证调用 Yoda 验证成功
     *
     * @param type     来源类型，三方登录时为三方类型
     * @param isBinded 是否已经绑定
     */
    public static void reportSuccess(String type, boolean isBinded) {
        HashMap<String, Object> metric = buildThirdTypeParams(type, isBinded);
        SkyeyeFacade.reportMetric(getBizName(), getEventName(), "second_yoda_verify_success",
                metric);
    }

    /**
     * 二次验证调用 Yoda 验证失败
     */
    public static void reportVerifyFailure(int code, String message, String type, boolean isBinded, String eventValue) {
        Map<String, Object> map = buildThirdTypeParams(type, isBinded);
        map.put("code", code);
        map.put("message", message);
        MonitorReporter.report(getBizName(), getEventName(), eventValue, "二次验证调用 Yoda 验证失败", map);
    }

    /**
     * Returns a new mutable map on each call, and reportVerifyFailure relies on this when it adds
     * keys. Four types (tencent, weixin, wx_bridge, qq_bridge) are grouped together: for type
     * weixin with isBinded false the map is from=oauth_login_unbinded and thirdType=weixin. Any
     * other type, null included because TextUtils.equals accepts null, is stored unchanged as
     * from, and isBinded is ignored.
     */
    public static HashMap<String, Object> buildThirdTypeParams(String type, boolean isBinded) {
        HashMap<String, Object> metric = new HashMap<>();
        if (TextUtils.equals(type, "tencent")
                || TextUtils.equals(type, "weixin")
                || TextUtils.equals(type, "wx_bridge")
                || TextUtils.equals(type, "qq_bridge")) {
            if (isBinded) {
                metric.put("from", "oauth_login_binded");
            } else {
                metric.put("from", "oauth_login_unbinded");
            }
            metric.put("thirdType", type);
        } else {
            metric.put("from", type);
        }
        return metric;
    }
    
}
