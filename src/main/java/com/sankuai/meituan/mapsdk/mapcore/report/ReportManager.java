/*
 * Collects map SDK reports and routes them to logging, Ocean events and metrics. submit sends a
 * request's Ocean event on the calling thread, then queues a ReportEnrichTask on the ReportUtils
 * executor for its metric part. logAndReport builds a log line on that executor and reports an
 * optional metric through ReportUtils.reportRaptor. The static report, reportWithDefaults and
 * nativeCodeLog entry points all lead into logAndReport; reportDeduped sits on the
 * reportWithDefaults path and first drops repeated code and map key pairs using the shared
 * reportedKeys map. Every method starts by asking PatchProxy.isSupport whether a redirect is
 * registered for it and, if so, hands the call to PatchProxy.accessDispatch instead.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.base.ContextHolder;
import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.datacollector.MetricData;
import com.sankuai.meituan.mapfoundation.datacollector.OceanEvent;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;
import com.sankuai.meituan.mapsdk.mapcore.MapCoreContext;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.TimeUtils;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据上报汇聚中心
 */
public class ReportManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The singleton is created when InstanceHolder is first initialised, which the JVM does once
     * under its class-initialisation lock, so getInstance needs no locking of its own.
     */
    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ReportManager instance = new ReportManager();
    }

    /**
     * Filled by getVersion on its first call that is not redirected, and returned as-is by later
     * calls while it is non-empty.
     */
    public static String cachedVersion = null;

    /**
     * Returns the built-in version string with at most four dot-separated parts. Example:
     * 5.1232.202 splits into three parts, so it is cached and returned whole; a value like
     * 1.2.3.4.5 would be cut to 1.2.3.4. An empty literal would yield 0.0, and one without a dot
     * is returned unchanged.
     */
    public final String getVersion() {
        String version = "5.1232.202";
        Object[] args = {version};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4300490)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 4300490);
        } else if (!TextUtils.isEmpty(cachedVersion)) {
            return cachedVersion;
        } else {
            if (TextUtils.isEmpty(version)) {
                cachedVersion = "0.0";
                return "0.0";
            } else if (!version.contains(".")) {
                cachedVersion = version;
                return version;
            } else {
                // The dot is escaped because String.split takes a regular expression, where an
                // unescaped dot matches any character.
                String[] split = version.split("\\.");
                if (split.length > 4) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(split[0]);
                    sb.append(".");
                    sb.append(split[1]);
                    sb.append(".");
                    sb.append(split[2]);
                    sb.append(".");
                    sb.append(split[3]);
                    String joined = sb.toString();
                    cachedVersion = joined;
                    return joined;
                }
                cachedVersion = version;
                return version;
            }
        }
    }

    /**
     * Returns the shared instance held by InstanceHolder unless a redirect supplies the result.
     */
    public static ReportManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 3487904)) {
            return (ReportManager) PatchProxy.accessDispatch(args, (Object) null, redirect, 3487904);
        }
        return InstanceHolder.instance;
    }

    /**
     * Same as submit with an empty page info key, which is passed on as the Ocean event's page
     * key.
     */
    public final void report(ReportRequest reportRequest) {
        Object[] args = {reportRequest};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14707660)) {
            PatchProxy.accessDispatch(args, this, redirect, 14707660);
            return;
        }
        submit("", reportRequest);
    }

    /**
     * Sends the Ocean part first, on the calling thread, and queues ReportEnrichTask only when
     * extraData is set, so a request with only oceanInfo produces no metric. Any Exception thrown
     * while sending or queuing is caught and printed rather than passed to the caller; failures
     * inside the queued task happen later on the executor.
     */
    public final void submit(String pageInfoKey, ReportRequest reportRequest) {
        Object[] args = {pageInfoKey, reportRequest};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4703845)) {
            PatchProxy.accessDispatch(args, this, redirect, 4703845);
            return;
        }
        try {
            sendOcean(pageInfoKey, reportRequest);
            // A second redirect check, under its own id, can take over the metric step alone while
            // the Ocean event has already been sent.
            if (PatchProxy.isSupport(new Object[]{reportRequest}, this, changeQuickRedirect, 14969726)) {
                PatchProxy.accessDispatch(new Object[]{reportRequest}, this, changeQuickRedirect, 14969726);
            } else if (reportRequest.extraData != null) {
                ReportUtils.getExecutor().execute(new ReportEnrichTask(this, reportRequest));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports nothing unless oceanInfo is present and its channel, cid and bid are all non-empty.
     * A Type_MC event is sent twice, once through reportClickEvent and once through reportEvent;
     * other types go only through reportEvent.
     */
    public final void sendOcean(String pageInfoKey, @NonNull ReportRequest reportRequest) {
        Object[] args = {pageInfoKey, reportRequest};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 11589786)) {
            InfoReportOcean infoReportOcean = reportRequest.oceanInfo;
            if (infoReportOcean != null) {
                if (!TextUtils.isEmpty(infoReportOcean.channel) && !TextUtils.isEmpty(infoReportOcean.cid) && !TextUtils.isEmpty(infoReportOcean.bid)) {
                    LogUtil.log("reportOcean: channel:" + infoReportOcean.channel + ", cid:" + infoReportOcean.cid + ", bid:" + infoReportOcean.bid + ", extras:" + infoReportOcean.extras.toString());
                    switch (infoReportOcean.type) {
                        case Type_MC:
                            DataCollector.reportClickEvent(new OceanEvent(infoReportOcean.channel, pageInfoKey, infoReportOcean.bid, infoReportOcean.cid, infoReportOcean.extras));
                            break;
                        default:
                            break;
                    }
                    DataCollector.reportEvent(new OceanEvent(infoReportOcean.channel, pageInfoKey, infoReportOcean.bid, infoReportOcean.cid, infoReportOcean.extras));
                }
            }
        } else {
            PatchProxy.accessDispatch(args, this, redirect, 11589786);
        }
    }

    /**
     * Sends a Type_MV Ocean event built from channel, bid and extras, taking the page key from
     * ContextHolder's context, or using an empty key when that context is null.
     */
    private static void reportNativeOcean(String channel, String bid, Map<String, Object> extras) {
        Object[] args = {channel, bid, extras};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 11058390)) {
            PatchProxy.accessDispatch(args, (Object) null, redirect, 11058390);
            return;
        }
        String pageKey = ContextHolder.getContext() != null ? DataCollector.getPageInfoKey(ContextHolder.getContext()) : "";
        ReportRequest reportRequest = new ReportRequest();
        reportRequest.oceanInfo = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, channel, bid, extras);
        getInstance().sendOcean(pageKey, reportRequest);
    }

    /**
     * Runs two independent steps. The log entry is written only when level is at least the
     * configured log level and ReportUtils.shouldReport accepts the key and code. The metric is
     * reported whenever metricName is non-empty, even if the log step was skipped.
     */
    public static void logAndReport(final int level, Context context, final int vendor, final String mapKey, final String method, final long code, final String message, String metricName, float metricValue) {
        Object[] args = {Integer.valueOf(level), context, Integer.valueOf(vendor), mapKey, method, new Long(code), message, metricName, new Float(metricValue)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 10167588)) {
            PatchProxy.accessDispatch(args, (Object) null, redirect, 10167588);
            return;
        }
        if (level >= MapsInitializer.getLogLevel() && ReportUtils.shouldReport(mapKey, code)) {
            // Time and page name are read on the calling thread before the work moves to the
            // executor, so they reflect the moment and page of the call.
            final String time = TimeUtils.getCurrentTime();
            String page;
            // Without a context the page comes from MapCoreContext's context; with one it is
            // prefixed by the context's class name, e.g. com.example.MainActivity/home.
            if (context == null) {
                page = DataCollector.getPageName(DataCollector.getPageInfoKey(MapCoreContext.getContext()));
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(context.getClass().getName());
                sb.append("/");
                sb.append(DataCollector.getPageName(DataCollector.getPageInfoKey(context)));
                page = sb.toString();
            }
            final String pageName = page;
            ReportUtils.getExecutor().execute(new Runnable() {
                public final void run() {
                    String withMethod;
                    // Builds content such as
                    // {vendor=1&pageName=A/home&mapKey=k&method=m&time=T}{msg}. The pageName,
                    // mapKey and method fields are left out when empty, and each kept field ends
                    // with an ampersand.
                    StringBuilder sb = new StringBuilder();
                    sb.append("{vendor=");
                    sb.append(vendor);
                    sb.append("&");
                    String fields = sb.toString();
                    if (!TextUtils.isEmpty(pageName)) {
                        StringBuilder pageBuilder = new StringBuilder();
                        pageBuilder.append(fields);
                        pageBuilder.append("pageName=");
                        pageBuilder.append(pageName);
                        pageBuilder.append("&");
                        fields = pageBuilder.toString();
                    }
                    if (!TextUtils.isEmpty(mapKey)) {
                        StringBuilder keyBuilder = new StringBuilder();
                        keyBuilder.append(fields);
                        keyBuilder.append("mapKey=");
                        keyBuilder.append(mapKey);
                        keyBuilder.append("&");
                        fields = keyBuilder.toString();
                    }
                    if (!TextUtils.isEmpty(method)) {
                        StringBuilder methodBuilder = new StringBuilder();
                        methodBuilder.append(fields);
                        methodBuilder.append("method=");
                        methodBuilder.append(method);
                        methodBuilder.append("&");
                        withMethod = methodBuilder.toString();
                    } else {
                        withMethod = fields;
                    }
                    StringBuilder contentBuilder = new StringBuilder();
                    contentBuilder.append(withMethod);
                    contentBuilder.append("time=");
                    contentBuilder.append(time);
                    contentBuilder.append("}{");
                    contentBuilder.append(message);
                    contentBuilder.append("}");
                    int logLevel = level;
                    // The tag carries the built-in version and the code, e.g.
                    // mapVer=5.1232.202&mapCode=404.
                    StringBuilder tagBuilder = new StringBuilder();
                    tagBuilder.append("mapVer=");
                    tagBuilder.append("5.1232.202");
                    tagBuilder.append("&mapCode=");
                    tagBuilder.append(code);
                    String tag = tagBuilder.toString();
                    String content = contentBuilder.toString();
                    Object[] logArgs = {Integer.valueOf(logLevel), ReportManager.class, tag, content};
                    ChangeQuickRedirect collectorRedirect = DataCollector.changeQuickRedirect;
                    // Checks DataCollector's redirect before logging; without one, the entry goes
                    // to codelog and to LogCenter, where it is written as [tag] content.
                    if (PatchProxy.isSupport(logArgs, (Object) null, collectorRedirect, 3872655)) {
                        PatchProxy.accessDispatch(logArgs, (Object) null, collectorRedirect, 3872655);
                    } else {
                        com.dianping.codelog.b.a(ReportManager.class, tag, content);
                        LogCenter.log(logLevel, tag != null ? "[" + tag + "] " + content : content);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(metricName)) {
            // Negative cat app ids are reported as 0, e.g. -1 becomes appID 0.
            int max = Math.max(MapsInitializer.getCatAppId(), 0);
            HashMap tags = new HashMap();
            // The tags are the map key, the code as status and the app id; the single value maps
            // metricName to metricValue.
            tags.put("mapKey", mapKey);
            tags.put("status", String.valueOf(code));
            tags.put("appID", String.valueOf(max));
            HashMap<String, Float> values = new HashMap<>();
            values.put(metricName, Float.valueOf(metricValue));
            ReportUtils.reportRaptor(tags, values);
        }
    }

    /**
     * Widens code to long and passes a null metric name, so only the log step of logAndReport can
     * run.
     */
    public static void report(int level, Context context, int vendor, String mapKey, String method, int code, String message) {
        Object[] args = {Integer.valueOf(level), context, Integer.valueOf(vendor), mapKey, method, Integer.valueOf(code), message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, (Object) null, redirect, 9294298)) {
            // reading the field initialises ReportConfigHolder
            ChangeQuickRedirect holderRedirect = ReportConfigHolder.changeQuickRedirect;
            logAndReport(level, context, vendor, mapKey, method, (long) code, message, null, -1.0F);
        } else {
            PatchProxy.accessDispatch(args, (Object) null, redirect, 9294298);
        }
    }

    /**
     * Logs through report with vendor 23, no context and an empty map key and method, so the page
     * name comes from MapCoreContext.
     */
    private static void nativeCodeLog(int level, int code, String message) {
        Object[] args = {Integer.valueOf(level), Integer.valueOf(code), message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 16059027)) {
            PatchProxy.accessDispatch(args, (Object) null, redirect, 16059027);
            return;
        }
        report(level, (Context) null, 23, "", "", code, message);
    }

    /**
     * Reports at warning level through reportDeduped with no metric, so each code and map key pair
     * is logged at most once while its entry stays in reportedKeys.
     */
    public static void reportWithDefaults(Context context, int vendor, String mapKey, String method, int code, String message) {
        Object[] args = {Integer.valueOf(5), context, Integer.valueOf(vendor), mapKey, method, Integer.valueOf(code), message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, (Object) null, redirect, 4007007)) {
            // reading the field initialises ReportConfigHolder
            ChangeQuickRedirect holderRedirect = ReportConfigHolder.changeQuickRedirect;
            reportDeduped(context, vendor, mapKey, method, code, message, null, -1.0F);
        } else {
            PatchProxy.accessDispatch(args, (Object) null, redirect, 4007007);
        }
    }

    /**
     * Uses Log.WARN as the level. The duplicate check comes last in the condition, so a pair is
     * marked as reported only when context, mapKey and method pass; a call rejected for a null
     * context does not use up the pair.
     */
    public static void reportDeduped(Context context, int vendor, String mapKey, String method, int code, String message, String metricName, float metricValue) {
        Object[] args = {Integer.valueOf(5), context, Integer.valueOf(vendor), mapKey, method, Integer.valueOf(code), message, metricName, new Float(metricValue)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 11542823)) {
            PatchProxy.accessDispatch(args, (Object) null, redirect, 11542823);
            return;
        }
        if (context != null && !TextUtils.isEmpty(mapKey) && method != null && !isDuplicate(code, mapKey)) {
            logAndReport(Log.WARN, context, vendor, mapKey, method, code, message, metricName, metricValue);
        }
    }

    /**
     * Maps a group string to the list of keys already reported for it; isDuplicate uses the code
     * as the group and the map key as the key.
     */
    public static final ConcurrentHashMap reportedKeys = new ConcurrentHashMap();

    /**
     * Returns true when this code and map key were seen before; the first call for a pair records
     * it and returns false.
     */
    public static boolean isDuplicate(int code, String mapKey) {
        Object[] args = {Integer.valueOf(code), mapKey};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, (Object) null, redirect, 5728383) ? ((Boolean) PatchProxy.accessDispatch(args, (Object) null, redirect, 5728383)).booleanValue() : checkAndMarkReported(String.valueOf(code), mapKey);
    }

    /**
     * The whole look-up and insert runs under a lock on reportedKeys, because the lists are plain
     * ArrayLists and the map's own thread safety does not cover a get followed by an add. Example:
     * (404, k) first returns false and creates the list [k]; a second (404, k) returns true; (404,
     * j) returns false and grows the list to [k, j].
     */
    public static boolean checkAndMarkReported(String group, String key) {
        Object[] args = {group, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 16635723)) {
            return ((Boolean) PatchProxy.accessDispatch(args, (Object) null, redirect, 16635723)).booleanValue();
        }
        synchronized (reportedKeys) {
            List list = (List) reportedKeys.get(group);
            if (list == null) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(key);
                reportedKeys.put(group, arrayList);
                return false;
            } else if (list.contains(key)) {
                return true;
            } else {
                list.add(key);
                return false;
            }
        }
    }

    /**
     * Hands a native metric of the given type to DataCollector.reportNativeMetric on the
     * ReportUtils executor; the maps are captured by reference and wrapped in MetricData only when
     * the task runs.
     */
    private static void reportNativeRaptor(final int type, final Map<String, String> tags, final Map<String, Float> values) {
        Object[] args = {Integer.valueOf(type), tags, values};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 14773603)) {
            PatchProxy.accessDispatch(args, (Object) null, redirect, 14773603);
            return;
        }
        ReportUtils.getExecutor().execute(new Runnable() {
            public final void run() {
                DataCollector.reportNativeMetric(type, new MetricData(tags, values));
            }
        });
    }
}
