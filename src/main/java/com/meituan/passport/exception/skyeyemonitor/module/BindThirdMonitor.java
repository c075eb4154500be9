/*
 * Reports the outcome of binding a third-party account: failures go to MonitorReporter.reportEvent
 * with a nested error map, and successes go to SkyeyeFacade.reportMetric. Both paths use the
 * business name from getBizName. They also use a per-provider monitor name from getBindThirdName,
 * so QQ and WeChat bindings land under separate names and any other type lands under a shared one.
 * Every public static method first asks PatchProxy whether changeQuickRedirect takes this method
 * id; if it does, the call returns through accessDispatch and the body is skipped.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class BindThirdMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8138949007137705992L);
    }

    /**
     * 用来上报绑定三方账号失败
     *
     * @param bindType 绑定三方的类型
     */
    public static void reportBindThirdFailure(String bindType, ApiException error) {
        ChangeQuickRedirect changeQuickRedirect = BindThirdMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bindType, error}, null, changeQuickRedirect, 8400851)) {
            PatchProxy.accessDispatch(new Object[]{bindType, error}, null, changeQuickRedirect, 8400851);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // An empty or null bindType is recorded as the placeholder "-999". getBindThirdName below
        // still gets the raw value, so such a call is reported under "oauth_bind_third".
        params.put("bindType", TextUtils.isEmpty(bindType) ? "-999" : bindType);
        HashMap<String, Object> errorMap = new HashMap<>();
        // With a null error, all three fields become -999 placeholders: the code as a number, and
        // type and message as strings. The error details are nested under the "error" key rather
        // than spread into params.
        errorMap.put("code", error != null ? error.code : -999);
        errorMap.put("type", error != null ? error.type : "-999");
        errorMap.put("message", error != null ? error.getMessage() : "-999");
        params.put("error", errorMap);
        MonitorReporter.reportEvent(getBizName(), getBindThirdName(bindType), "oauth_bind_third_failed",
                "绑定三方账号失败", params);
    }

    /**
     * 用来上报绑定三方账号成功
     *
     * @param bindType 绑定三方的类型
     */
    public static void reportBindThirdSuccess(String bindType) {
        ChangeQuickRedirect changeQuickRedirect = BindThirdMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bindType}, null, changeQuickRedirect, 8623522)) {
            PatchProxy.accessDispatch(new Object[]{bindType}, null, changeQuickRedirect, 8623522);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("bindType", TextUtils.isEmpty(bindType) ? "-999" : bindType);
        com.sankuai.meituan.skyeye.library.core.SkyeyeFacade.reportMetric(getBizName(), getBindThirdName(bindType), "oauth_bind_third_success", params);
    }

    public static String getBindThirdName(String bindType) {
        ChangeQuickRedirect changeQuickRedirect = BindThirdMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bindType}, null, changeQuickRedirect, 406199)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bindType}, null, changeQuickRedirect, 406199);
        }
        // Matching ignores case, so "WeChat" gives "wx_bind_third" and "qq" gives "qq_bind_third".
        // A null bindType matches neither.
        if ("QQ".equalsIgnoreCase(bindType)) {
            return "qq_bind_third";
        } else if ("wechat".equalsIgnoreCase(bindType)) {
            return "wx_bind_third";
        }
        // This point is reached only for other types. A second, argument-free redirect check may
        // supply the fallback name before the default is returned.
        ChangeQuickRedirect changeQuickRedirect2 = BindThirdMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, 7108380)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect2, 7108380);
        }
        return "oauth_bind_third";
    }

    public static String getBizName() {
        ChangeQuickRedirect changeQuickRedirect = BindThirdMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16536029)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16536029);
        }
        return "biz_passport";
    }
}
