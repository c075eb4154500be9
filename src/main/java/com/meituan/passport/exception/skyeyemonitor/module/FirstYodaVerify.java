/*
 * Reports whether the first Yoda verification step succeeded or failed. Both reports build their
 * parameters with buildThirdTypeParams, which separates third-party login sources from all other
 * sources. They are then sent under "biz_passport" and "first_yoda_verify". Success goes to
 * SkyeyeFacade.reportMetric with a fixed event key. Failure goes to MonitorReporter.reportEvent
 * with code and message added, and apiPath serves as the event key. Each method first lets
 * PatchProxy route the call through changeQuickRedirect when that redirect claims the method id.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class FirstYodaVerify {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3980759243659658193L);
    }

    public static HashMap<String, Object> buildThirdTypeParams(String from, boolean isBinded) {
        ChangeQuickRedirect changeQuickRedirect = FirstYodaVerify.changeQuickRedirect;
        // The boolean is boxed as a Byte of 1 or 0 so it fits the Object[] argument list handed to
        // PatchProxy.
        if (PatchProxy.isSupport(new Object[]{from, new Byte(isBinded ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 11998033)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(new Object[]{from, new Byte(isBinded ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 11998033);
        }
        HashMap<String, Object> params = new HashMap<>();
        // 是否为三方登录来源
        boolean isThirdType = false;
        ChangeQuickRedirect thirdTypeRedirect = FirstYodaVerify.changeQuickRedirect;
        // The third-party test has its own redirect id. When that id is claimed, the redirect's
        // Boolean decides instead of the four string comparisons.
        if (PatchProxy.isSupport(new Object[]{from}, null, thirdTypeRedirect, 12116334)) {
            isThirdType = (Boolean) PatchProxy.accessDispatch(new Object[]{from}, null, thirdTypeRedirect, 12116334);
        } else if (TextUtils.equals(from, "tencent") || TextUtils.equals(from, "weixin") || TextUtils.equals(from, "wx_bridge")
                || TextUtils.equals(from, "qq_bridge")) {
            isThirdType = true;
        }
        // For example, from "weixin" with isBinded false gives {thirdType=weixin,
        // from=oauth_login_unbinded}. Any other source, null included, is copied as from, and
        // isBinded is then ignored.
        if (isThirdType) {
            params.put("thirdType", from);
            params.put("from", isBinded ? "oauth_login_binded" : "oauth_login_unbinded");
        } else {
            params.put("from", from);
        }
        return params;
    }

    public static void reportYodaVerifySuccess(String from, boolean isBinded) {
        ChangeQuickRedirect changeQuickRedirect = FirstYodaVerify.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{from, new Byte(isBinded ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 7255473)) {
            PatchProxy.accessDispatch(new Object[]{from, new Byte(isBinded ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 7255473);
            return;
        }
        HashMap<String, Object> params = buildThirdTypeParams(from, isBinded);
        com.sankuai.meituan.skyeye.library.core.SkyeyeFacade.reportMetric(getBizName(), getYodaVerifyName(), "first_yoda_verify_success", params);
    }

    public static void reportYodaVerifyFailure(int code, String message, String from, boolean isBinded, String apiPath) {
        ChangeQuickRedirect changeQuickRedirect = FirstYodaVerify.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message, from, new Byte(isBinded ? (byte) 1 : (byte) 0), apiPath}, null, changeQuickRedirect, 12149707)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message, from, new Byte(isBinded ? (byte) 1 : (byte) 0), apiPath}, null, changeQuickRedirect, 12149707);
            return;
        }
        // buildThirdTypeParams returns a new HashMap on each call, so adding code and message here
        // does not touch any other report's parameters.
        Map<String, Object> params = buildThirdTypeParams(from, isBinded);
        params.put("code", code);
        params.put("message", message);
        // apiPath becomes the event key, so failures are grouped per API path rather than under
        // one fixed key.
        MonitorReporter.reportEvent(getBizName(), getYodaVerifyName(), apiPath, "一次验证调用 Yoda 验证失败", params);
    }

    public static String getYodaVerifyName() {
        ChangeQuickRedirect changeQuickRedirect = FirstYodaVerify.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11969927)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11969927);
        }
        return "first_yoda_verify";
    }

    public static String getBizName() {
        ChangeQuickRedirect changeQuickRedirect = FirstYodaVerify.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 620288)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 620288);
        }
        return "biz_passport";
    }
}
