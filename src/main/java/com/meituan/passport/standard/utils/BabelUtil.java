/*
 * Sends metric reports through two channels and supplies the shared values they need.
 * reportSampled drops any ratio outside (0, 1], attaches the ratio to the tags and hands off to
 * reportRaptor. reportRaptor always writes a Babel log and, unless told to stop there, starts a
 * thread running RaptorReportTask. That task reads the cached uuid and common tags from here and
 * copies them onto a MetricMonitor using addTags. Both caches live in static fields and are filled
 * on first use.
 */
package com.meituan.passport.standard.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.monitor.impl.MetricMonitor;
import com.google.gson.Gson;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class BabelUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cache for getCommonTags; null until the first call builds it.
     */
    public static HashMap commonTags;
    /**
     * Starts as "" from the static block, which getUuid treats as not yet loaded.
     */
    public static String uuid;

    /**
     * Returns the cached uuid when it is non-empty; otherwise asks GetUUID and caches the answer,
     * so an empty answer is fetched again on the next call.
     */
    public static String getUuid() {
        String result;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1584896)) {
            result = (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1584896);
        } else if (!TextUtils.isEmpty(uuid)) {
            result = uuid;
        } else {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8622607)) {
                result = (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8622607);
            } else {
                result = GetUUID.getInstance().getUUID(com.meituan.android.singleton.ContextHolder.getContext());
                // A null uuid becomes "", so callers never receive null from this path.
                if (result == null) {
                    result = "";
                }
            }
            uuid = result;
        }
        return result;
    }

    /**
     * Copies each map entry onto the monitor as a string tag; a null or empty map adds nothing.
     * For example, {handle=true} becomes the tag handle="true" through String.valueOf.
     */
    public static void addTags(MetricMonitor pVar, Map map) {
        Object[] objArr = {pVar, map};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 432822)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 432822);
        } else if ((map == null || map.isEmpty())) {
        } else {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String str = (String) entry.getKey();
                pVar.addTag(str, String.valueOf(entry.getValue()));
            }
        }
    }

    public static Map getCommonTags(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9539568)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9539568);
        }
        // The first Context seen decides appVersion for every later report, because the map is
        // never rebuilt.
        if (commonTags != null) {
            return commonTags;
        }
        // built once and cached for later reports
        commonTags = new HashMap<>();
        commonTags.put("platform", "android");
        commonTags.put("appVersion", com.dianping.monitor.AppInfoHelper.getAppVersion(context));
        commonTags.put("osVersion", Build.VERSION.RELEASE);
        return commonTags;
    }

    /**
     * Writes one Babel log tagged str with value d and tags map2, carrying map serialized as JSON.
     * When z is true it stops there; otherwise it also sends d to Raptor on a new thread.
     */
    public static void reportRaptor(String str, Map<String, Object> map, double d, Map<String, Object> map2, boolean z) {
        Object[] objArr = {str, map, Double.valueOf(d), map2, Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12180810)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12180810);
            return;
        }
        String str2 = null;
        try {
            // A serialization failure is swallowed, and the log is then built with a null message
            // rather than aborting the report.
            str2 = new Gson().toJson(map);
        } catch (Exception e) {
        }
        com.meituan.android.common.babel.a.f(new Log.Builder(str2).tag(str).value(d).optional(map2).generalChannelStatus(true).build());
        // With z set, only the Babel channel receives the report.
        if (z) {
            return;
        }
        Object[] objArr2 = {str, Double.valueOf(d), map2};
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect, 10233337)) {
            PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect, 10233337);
        } else {
            // The Raptor send runs on its own thread so network work stays off the caller's
            // thread.
            Jarvis.newThread("reportRaptor", new RaptorReportTask(str, d, map2)).start();
        }
    }

    /**
     * Reports only when d2 is in (0, 1]: for example, 0.005 is accepted, while 0 or 1.5 return
     * without sending anything.
     */
    public static void reportSampled(String str, Map<String, Object> map, double d, Map<String, Object> map2, double d2) {
        Object[] objArr = {str, map, Double.valueOf(d), map2, Double.valueOf(d2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 580769)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 580769);
        } else if (d2 <= 0.0d || d2 > 1.0d) {
        } else {
            // the sample rate travels with the tags
            map2.put("$sr", Double.valueOf(d2));
            // PassportStdMonitor passes the same map as both map and map2, so the "$sr" entry also
            // ends up inside the JSON message.
            reportRaptor(str, map, d, map2, ReportSampleConfig.isSyncReport());
        }
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6009053386554047082L);
        uuid = "";
    }
}
