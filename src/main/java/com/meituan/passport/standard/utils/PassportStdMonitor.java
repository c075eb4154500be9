/*
 * Samples passport monitoring events and forwards the ones that pass to BabelUtil.reportSampled.
 * Each method reads its rate from ReportSampleConfig, draws from the shared Random in 0 to 99999
 * and reports only when the draw is below the rate. The ratio from toSampleRatio travels with the
 * report. Each method passes the same map as both message and tags, so the fields appear in both.
 */
package com.meituan.passport.standard.utils;

import com.sankuai.common.utils.CollectionUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Random;

public final class PassportStdMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One generator is shared by all four methods; each call consumes one draw whether or not it
     * reports.
     */
    public static final Random random;

    /**
     * Samples one oversized-request event with its code, URL and network type; the reported value
     * is always 1.
     */
    public static void reportOversize(int i, String str, String str2) {
        Object[] objArr = {Integer.valueOf(i), str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11894873)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11894873);
            return;
        }
        int oversizeRate = ReportSampleConfig.getOversizeRate();
        // The rate counts per 100000 draws: a rate of 500 lets draws 0 through 499 through, about
        // 0.5% of calls. A rate of 0 or less never reports, and 100000 or more always does.
        if (random.nextInt(100000) < oversizeRate) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("code", i); hashMap.put("URL", str);
            hashMap.put("networkType", str2);
            // reportSampled still drops the event if toSampleRatio returns a value outside (0, 1],
            // even after the draw has passed.
            BabelUtil.reportSampled("biz_passport_std_request_oversize", hashMap, 1.0d, hashMap, ReportSampleConfig.toSampleRatio(oversizeRate));
        }
    }

    /**
     * Records how long the request plugin took, in d. Handled and unhandled requests draw against
     * separate rates, so each can be sampled at its own level.
     */
    public static void reportRequestPluginTime(boolean z, double d, String str) {
        int requestHitRate;
        Object[] objArr = {"平台网络库", Byte.valueOf(z ? (byte) 1 : (byte) 0), Double.valueOf(d), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13863462)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13863462);
            return;
        }
        if (z) {
            requestHitRate = ReportSampleConfig.getRequestHitRate();
        } else {
            requestHitRate = ReportSampleConfig.getRequestNotHitRate();
        }
        if (random.nextInt(100000) < requestHitRate) {
            // Tags carry the fixed type label, the handle flag, the network type and
            // businessVersion "1"; mapOf returns a HashMap that the following puts extend.
            HashMap hashMap = CollectionUtils.mapOf("type", "平台网络库");
            hashMap.put("handle", Boolean.valueOf(z));
            hashMap.put("networkType", str);
            hashMap.put("businessVersion", "1");
            BabelUtil.reportSampled("biz_passport_std_request_plugin_time", hashMap, d, hashMap, ReportSampleConfig.toSampleRatio(requestHitRate));
        }
    }

    /**
     * Response counterpart of reportRequestPluginTime. Here z only picks the rate, while the
     * handle tag comes from the string argument str.
     */
    public static void reportResponsePluginTime(String str, double d, boolean z, String str2) {
        int responseHitRate;
        Object[] objArr = {"平台网络库", str, Double.valueOf(d), Byte.valueOf(z ? (byte) 1 : (byte) 0), str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9273164)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9273164);
            return;
        }
        if (z) {
            responseHitRate = ReportSampleConfig.getResponseHitRate();
        } else {
            responseHitRate = ReportSampleConfig.getResponseNotHitRate();
        }
        if (random.nextInt(100000) < responseHitRate) {
            // Built from key-value pairs: type is the fixed label and handle is str.
            HashMap f = CollectionUtils.mapOf("type", "平台网络库", "handle", str);
            f.put("networkType", str2);
            f.put("businessVersion", "1");
            BabelUtil.reportSampled("biz_passport_std_response_plugin_time", f, d, f, ReportSampleConfig.toSampleRatio(responseHitRate));
        }
    }

    /**
     * Samples one logout event with its URL, code and network type, reporting the value 1.
     */
    public static void reportLogout(String str, String str2, String str3) {
        Object[] objArr = {str, str2, str3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2953103)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2953103);
            return;
        }
        int logoutRate = ReportSampleConfig.getLogoutRate();
        if (random.nextInt(100000) < logoutRate) {
            // Here the code goes in as a string, whereas reportOversize stores an int code.
            HashMap f = CollectionUtils.mapOf("code", str2, "URL", str);
            f.put("networkType", str3);
            BabelUtil.reportSampled("biz_passport_std_logout", f, 1.0d, f, ReportSampleConfig.toSampleRatio(logoutRate));
        }
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8041436831472854739L);
        // The default seed gives each process its own draw sequence, so sampled call positions
        // differ between runs. The single Random instance is shared by all callers.
        random = new Random();
    }
}
