/*
 * Reports refresh-token failures by mapping the error to one of three event values under the
 * refresh_token event. Only an ApiException contributes details, and its code selects the value.
 * Any other Throwable, including null, is reported as refresh_token_failed_other.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.MonitorReporter;

import java.util.HashMap;

/**
 * 刷新 Token 监控。
 *
 * <p><b>上报语义：</b></p>
 * <ul>
 *   <li>{@link #reportRefreshTokenFailure(Throwable)}：token 刷新失败时上报。</li>
 * </ul>
 */
public final class RefreshTokenMonitor {

    public static String getBizName() {
        return "biz_passport";
    }

    public static String getEventName() {
        return "refresh_token";
    }

    /**
     * 【刷新 Token 失败】：403 {@code refresh_token_failed_403} ； 401
     * {@code refresh_token_failed_401} ；ApiException 其他
     * {@code refresh_token_failed_other}；非 ApiException {@code refresh_token_failed_other}
     *（不带参数）。
     */
    public static void reportRefreshTokenFailure(Throwable error) {
        final String eventValue;
        // Left null for errors that are not ApiException, so those reports carry no detail map at
        // all rather than an empty one.
        HashMap<String, Object> map = null;
        if (error instanceof ApiException) {
            ApiException apiException = (ApiException) error;
            map = new HashMap<>();
            map.put("code", apiException.code);
            map.put("message", apiException.message);
            map.put("type", apiException.type);

            // Switches on the exception's code field: 401 gives refresh_token_failed_401, 403
            // gives refresh_token_failed_403, and any other value, such as 500, falls to
            // refresh_token_failed_other.
            switch (apiException.code) {
                case 401:
                    eventValue = "refresh_token_failed_401";
                    break;
                case 403:
                    eventValue = "refresh_token_failed_403";
                    break;
                default:
                    eventValue = "refresh_token_failed_other";
                    break;
            }
        } else {
            eventValue = "refresh_token_failed_other";
        }

        MonitorReporter.report(getBizName(), getEventName(), eventValue, "刷新失败", map);
    }
}
