/*
 * Turns one FFP measurement, taken from either an FFPPageInfo or an FfpListener.ReportEvent, into
 * report data. createStatistic wraps the measurement's start, end and extra in a TimingInfo and
 * builds a RenderSpendTimeStatistic from a RenderTraceReporter, and toOnlineTraceJson condenses an
 * OnlineTrace into a JSON summary. buildFfpReport returns both as a map for the page-info path,
 * and reportFfpEvent sends them as two MSCReporter metrics for the event path. The
 * isFfpPageInfoReportEnabled setting decides which of the two paths does any work. The
 * buildFfpReportSafely and reportFfp wrappers log exceptions instead of letting them propagate.
 */
package com.meituan.msc.performance;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.common.weaver.interfaces.ffp.FFPPageInfo;
import com.meituan.android.common.weaver.interfaces.ffp.FfpListener;
import com.meituan.android.msc.renderer.trace.OnlineTrace;
import com.meituan.android.msc.renderer.trace.TraceData;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.config.MSCRenderReportsConfig;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.msc.modules.reporter.MetricsReporter;
import com.meituan.msc.render.rn.MscPageRenderer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class NativeRenderFfpReporter {
    /**
     * A static hook handed to every PatchProxy check in this class; it stays null until something
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class loads and registers this class's id with PaladinReporter.
        PaladinReporter.reportId(-2979223598613976441L);
    }

    /**
     * Builds the JSON from several parts: ffpStart, ffpValue, two-letter keys for selected update
     * records, an optional per-update detail block, and per-name duration totals from the raw
     * trace. A null trace yields an empty object. On an exception, the error is logged and
     * whatever was already filled in is returned.
     */
    public static JSONObject toOnlineTraceJson(OnlineTrace onlineTrace, long startTime, long endTime) {
        Object[] args = {onlineTrace, new Long(startTime), new Long(endTime), (byte) 0};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderFfpReporter.changeQuickRedirect;
        // When PatchProxy reports a replacement for this method id, its result is returned and the
        // body is skipped. Every method in this class opens with the same check.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5109343)) {
            return (JSONObject) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5109343);
        }
        JSONObject result = new JSONObject();
        if (onlineTrace == null) {
            return result;
        }
        try {
            result.put("ffpStart", startTime);
            // For example, startTime 1000 and endTime 1450 give ffpValue 450, in whatever unit the
            // caller's times use.
            result.put("ffpValue", endTime - startTime);
            OnlineTrace.UpdateRecord firstJs = onlineTrace.getFirstJsRecord();
            if (firstJs != null) {
                firstJs.writeTo("fj", result);
            }
            // Update id 0 is read as the first update on the shadow and UI threads, alongside the
            // first JS record written as fj.
            OnlineTrace.UpdateRecord firstShadow = onlineTrace.getRecord(OnlineTrace.ThreadType.SHADOW, 0);
            if (firstShadow != null) {
                firstShadow.writeTo("fs", result);
            }
            OnlineTrace.UpdateRecord firstUpdate = onlineTrace.getRecord(OnlineTrace.ThreadType.UI, 0);
            if (firstUpdate != null) {
                firstUpdate.writeTo("fu", result);
            }
            OnlineTrace.UpdateRecord currentUpdate = onlineTrace.getCurrentUpdateRecord(endTime);
            if (currentUpdate != null) {
                currentUpdate.writeTo("cu", result);
            }
            // The JS and shadow lookups below reuse the last update's id, so lj and ls describe
            // the same update as lu.
            OnlineTrace.UpdateRecord lastUpdate = onlineTrace.getLastUpdateRecord(endTime);
            if (lastUpdate != null) {
                lastUpdate.writeTo("lu", result);
                OnlineTrace.UpdateRecord lastJs = onlineTrace.getRecord(OnlineTrace.ThreadType.JS, lastUpdate.updateId);
                if (lastJs != null) {
                    lastJs.writeTo("lj", result);
                }
                OnlineTrace.UpdateRecord lastShadow = onlineTrace.getRecord(OnlineTrace.ThreadType.SHADOW, lastUpdate.updateId);
                if (lastShadow != null) {
                    lastShadow.writeTo("ls", result);
                }
                // Detail is written only for small traces. With lastUpdate.updateId 12, the loop
                // visits ids 0 to 12 and writes at most 39 entries. Larger ids skip both detail
                // and dc.
                if (lastUpdate.updateId <= 12) {
                    JSONObject detail = new JSONObject();
                    result.put("detail", detail);
                    // Counts the updates that have a record on all three threads
                    int completeCount = 0;
                    // The bound is inclusive. For example, if id 2 has JS and UI records but no
                    // shadow record, its count ends at 2 and dc is not incremented.
                    for (int index = 0; index <= lastUpdate.updateId; index++) {
                        OnlineTrace.UpdateRecord jsRecord = onlineTrace.getRecord(OnlineTrace.ThreadType.JS, index);
                        int count;
                        if (jsRecord != null) {
                            jsRecord.writeTo("js_" + index, detail);
                            count = 1;
                        } else {
                            count = 0;
                        }
                        OnlineTrace.UpdateRecord shadowRecord = onlineTrace.getRecord(OnlineTrace.ThreadType.SHADOW, index);
                        if (shadowRecord != null) {
                            shadowRecord.writeTo("sh_" + index, detail);
                            count++;
                        }
                        OnlineTrace.UpdateRecord uiRecord = onlineTrace.getRecord(OnlineTrace.ThreadType.UI, index);
                        if (uiRecord != null) {
                            uiRecord.writeTo("ui_" + index, detail);
                            count++;
                        }
                        if (count == 3) {
                            completeCount++;
                        }
                    }
                    result.put("dc", completeCount);
                }
            }
            result.toString();
            // The trace is switched off before its raw data is parsed, and it stays off after this
            // method returns.
            onlineTrace.enabled = false;
            List<TraceData> traceDataList = OnlineTrace.parseTraceData(onlineTrace.getRawTraceData());
            if (traceDataList == null || traceDataList.isEmpty()) {
                return result;
            }
            // The highest updateId among entries named BDC bounds the aggregation below. With no
            // BDC entry, nothing is aggregated.
            Integer maxBdcUpdateId = null;
            for (TraceData traceData : traceDataList) {
                if (TextUtils.equals("BDC", traceData.name)) {
                    int updateId = traceData.updateId;
                    if (maxBdcUpdateId == null || updateId > maxBdcUpdateId.intValue()) {
                        maxBdcUpdateId = Integer.valueOf(updateId);
                    }
                }
            }
            if (maxBdcUpdateId == null) {
                return result;
            }
            // Sums durations and counts per trace name up to the latest BDC update and the last update
            for (TraceData traceData2 : traceDataList) {
                int updateId = traceData2.updateId;
                // For example, BDC entries at ids 3 and 5 with a last update id of 4 keep entries
                // with ids 0 to 4. With no last update, only the BDC bound of 5 applies.
                if (updateId <= maxBdcUpdateId.intValue() && (lastUpdate == null || updateId <= lastUpdate.updateId)) {
                    String name = traceData2.name;
                    // The first entry for a name stores its duration and count 1, and later
                    // entries add to both. For example, durations 200 and 300 give totalTimeNs 500
                    // and count 2.
                    if (!result.has(name)) {
                        JSONObject entry = new JSONObject();
                        entry.put("totalTimeNs", traceData2.durationNs);
                        entry.put("count", 1);
                        result.put(name, entry);
                    } else {
                        JSONObject existing = result.getJSONObject(name);
                        long longValue = ((Long) existing.get("totalTimeNs")).longValue() + traceData2.durationNs;
                        // The Integer cast matches the int stored when the entry was created.
                        int intValue = ((Integer) existing.get("count")).intValue() + 1;
                        existing.put("totalTimeNs", longValue);
                        existing.put("count", intValue);
                    }
                }
            }
            // Entries named BDC are summed like the others and then dropped from the result.
            result.remove("BDC");
        } catch (Exception e) {
            MSCLogger.error("RenderReportHelper", e, "Failed to convert trace data to JSON");
        }
        return result;
    }

    /**
     * Delegates to buildFfpReport. Any exception is logged and an empty map is returned instead.
     */
    public static Map<String, Object> buildFfpReportSafely(@NonNull FFPPageInfo pageInfo, RenderTraceReporter renderTraceReporter, OnlineTrace onlineTrace, View view) {
        Object[] args = {pageInfo, renderTraceReporter, onlineTrace, view};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderFfpReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15789061)) {
            return (Map) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15789061);
        }
        try {
            return buildFfpReport(pageInfo, renderTraceReporter, onlineTrace, view);
        } catch (Exception e) {
            MSCLogger.error("RenderReportHelper", e, "reportFFP error");
            return Collections.emptyMap();
        }
    }

    public static Map<String, Object> buildFfpReport(@NonNull FFPPageInfo pageInfo, RenderTraceReporter renderTraceReporter, OnlineTrace onlineTrace, View view) {
        Object[] args = {pageInfo, renderTraceReporter, onlineTrace, view};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderFfpReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10893589)) {
            return (Map) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10893589);
        }
        // This path runs only when isFfpPageInfoReportEnabled is on. reportFfpEvent returns early
        // in exactly that case, so for a given configuration at most one of the two paths does
        // work.
        if (!MSCRenderReportsConfig.isFfpPageInfoReportEnabled()) {
            return Collections.emptyMap();
        }
        JSONObject onlineTraceJson = toOnlineTraceJson(onlineTrace, pageInfo.getStartTime(), pageInfo.getEndTime());
        MSCLogger.info("RenderReportHelper", "reportFFPFromFFPPageInfo");
        ArrayMap arrayMap = new ArrayMap();
        // Passing null for the event makes the TimingInfo come from pageInfo. createStatistic also
        // reports the statistic and clears renderTraceReporter.
        RenderSpendTimeStatistic createStatistic = createStatistic(pageInfo, null, renderTraceReporter);
        if (createStatistic == null) {
            return Collections.emptyMap();
        }
        // par is height divided by width. A view 1080 wide and 2340 high gives about 2.1667, and a
        // missing view gives 0. Float division by a zero width yields Infinity or NaN rather than
        // throwing.
        float aspectRatio = view != null ? (float) view.getHeight() / view.getWidth() : 0.0f;
        // Trace data goes in first, so the fixed keys put afterwards replace any trace entry with
        // the same name.
        arrayMap.putAll(createStatistic.getTraceData());
        arrayMap.put("par", Float.valueOf(aspectRatio));
        arrayMap.put("setDataCount", createStatistic.getBdccValue());
        arrayMap.put("blink_online_trace", onlineTraceJson);
        Map extra = pageInfo.getExtra();
        if (extra != null) {
            // componentNodeCount is stored as null when extra has no ffp_tree_view_count.
            arrayMap.put("componentNodeCount", extra.get("ffp_tree_view_count"));
        }
        return arrayMap;
    }

    /**
     * Delegates to reportFfpEvent and logs any exception instead of propagating it.
     */
    public static void reportFfp(@NonNull FfpListener.ReportEvent reportEvent, RenderTraceReporter renderTraceReporter, OnlineTrace onlineTrace, View view) {
        Object[] args = {reportEvent, renderTraceReporter, onlineTrace, view};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderFfpReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15477247)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15477247);
            return;
        }
        try {
            reportFfpEvent(reportEvent, renderTraceReporter, onlineTrace, view);
        } catch (Exception e) {
            MSCLogger.error("RenderReportHelper", e, "reportFFP error");
        }
    }

    public static void reportFfpEvent(@NonNull FfpListener.ReportEvent reportEvent, RenderTraceReporter renderTraceReporter, OnlineTrace onlineTrace, View view) {
        Object[] args = {reportEvent, renderTraceReporter, onlineTrace, view};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderFfpReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1088750)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1088750);
            return;
        }
        // The event path runs only when FFP reporting is on and page-info reporting is off.
        if (!MSCRenderReportsConfig.isFfpReportEnabled()) {
            return;
        }
        if (MSCRenderReportsConfig.isFfpPageInfoReportEnabled()) {
            return;
        }
        MSCLogger.info("RenderReportHelper", "reportFFPFromReportEvent, lastUpdateId:" + MscPageRenderer.getLastUpdateId(onlineTrace, reportEvent.getEndTime()));
        // Passing null for the page info makes the TimingInfo come from reportEvent's start, end
        // and extra.
        RenderSpendTimeStatistic createStatistic = createStatistic(null, reportEvent, renderTraceReporter);
        if (createStatistic == null) {
            return;
        }
        JSONObject onlineTraceJson = toOnlineTraceJson(onlineTrace, reportEvent.getStartTime(), reportEvent.getEndTime());
        float aspectRatio = view != null ? (float) view.getHeight() / view.getWidth() : 0.0f;
        MetricsReporter builder = new MSCReporter();
        // The lookups below fall back to an empty map when the event has no extra. The first
        // record still passes reportEvent.getExtra() itself to tags.
        Map<String, Object> extra = reportEvent.getExtra() != null ? reportEvent.getExtra() : Collections.emptyMap();
        // The first metric carries every extra entry plus the statistic's trace data. The second
        // copies a fixed list of extra keys. Both carry par, ffpStartTS, blink_online_trace, the
        // trace data and the event's value.
        builder.record("msc.native.render.ffp").tags(reportEvent.getExtra()).tags(createStatistic.getTraceData()).tag("par", Float.valueOf(aspectRatio)).tag("ffpStartTS", extra.get("ffpStartTS")).tag("blink_online_trace", onlineTraceJson).value(reportEvent.getValue()).send();
        builder.record("msc.native.render.pure.ffp").tag("$sr", extra.get("$sr")).tag("fillInMs", extra.get("fillInMs")).tag("ffpStartTS", extra.get("ffpStartTS")).tag("fType", extra.get("fType")).tag("lType", extra.get("lType")).tag("costMs", extra.get("costMs")).tag("appId", extra.get("appId")).tag("purePath", extra.get("purePath")).tag("pkgMode", extra.get("pkgMode")).tag("widget", extra.get("widget")).tag("runtimePageCount", extra.get("runtimePageCount")).tag("runtimeHistoryPageCount", extra.get("runtimeHistoryPageCount")).tag("serviceInitialState", extra.get("serviceInitialState")).tag("blink_online_trace", onlineTraceJson).tags(createStatistic.getTraceData()).tag("par", Float.valueOf(aspectRatio)).value(reportEvent.getValue()).send();
    }

    /**
     * If both pageInfo and reportEvent are non-null, reportEvent's timing wins because it is
     * assigned second. If both are null, the method returns null after renderTraceReporter has
     * already been disabled.
     */
    public static RenderSpendTimeStatistic createStatistic(FFPPageInfo pageInfo, FfpListener.ReportEvent reportEvent, RenderTraceReporter renderTraceReporter) {
        RenderSpendTimeStatistic.TimingInfo timingInfo;
        Object[] args = {pageInfo, reportEvent, renderTraceReporter};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderFfpReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13090200)) {
            return (RenderSpendTimeStatistic) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13090200);
        }
        renderTraceReporter.disable();
        if (pageInfo != null) {
            timingInfo = new RenderSpendTimeStatistic.TimingInfo(pageInfo.getStartTime(), pageInfo.getEndTime(), pageInfo.getExtra());
        } else {
            timingInfo = null;
        }
        if (reportEvent != null) {
            timingInfo = new RenderSpendTimeStatistic.TimingInfo(reportEvent.getStartTime(), reportEvent.getEndTime(), reportEvent.getExtra());
        }
        if (timingInfo == null) {
            return null;
        }
        // The statistic is built from the reporter's frame recorder, layer recorder and summary,
        // and it is reported before renderTraceReporter.clear() runs.
        RenderSpendTimeStatistic renderSpendTimeStatistic = new RenderSpendTimeStatistic(timingInfo, renderTraceReporter.getFrameRecorder(), renderTraceReporter.getLayerRecorder(), renderTraceReporter.getSummary());
        renderSpendTimeStatistic.report();
        renderTraceReporter.clear();
        return renderSpendTimeStatistic;
    }
}
