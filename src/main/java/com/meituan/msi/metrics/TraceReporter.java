/*
 * Follows each traced API call from request to container callback, stamping stage times into one
 * TraceInfo per trace. traceMsiRequest creates the entry in pendingTraces the first time it sees a
 * trace id, copies request fields and front-end timings into it, and stamps native start.
 * traceNativeCallback maps a native callback id to the trace id and stamps native end, and
 * traceContainerNativeEnd consumes that mapping and stamps container native end. removeTrace takes
 * an entry out, buildReportMap turns its fields into tags, and calculateReportData trims timings
 * to the ordered event list. buildTrace and traceInvoke are left to subclasses.
 */
package com.meituan.msi.metrics;

import com.meituan.msi.log.MsiLog;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用于统计msi/container生命周期全过程
 */
public abstract class TraceReporter extends IPageLifecycleCallback implements MetricsTracer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keyed by trace id; an entry lives from traceMsiRequest until removeTrace.
     */
    public ConcurrentHashMap<String, TraceInfo> pendingTraces;
    /**
     * Maps a native callback id to its trace id; traceNativeCallback fills it and
     * traceContainerNativeEnd empties it.
     */
    public ConcurrentHashMap<String, String> containerTraceIds;

    public TraceReporter() {
        // Robust hotfix dispatch
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = TraceReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4276441)) {
            PatchProxy.accessDispatch(args, this, redirect, 4276441);
            return;
        }
        pendingTraces = new ConcurrentHashMap<>();
        containerTraceIds = new ConcurrentHashMap<>();
    }

    /**
     * 埋点 NativeCallback 阶段
     */
    @Override
    public final void traceNativeCallback(String traceNativeId, String traceId) {
        Object[] args = {traceNativeId, traceId};
        ChangeQuickRedirect redirect = TraceReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3203324)) {
            PatchProxy.accessDispatch(args, this, redirect, 3203324);
            return;
        }
        if (TextUtils.isEmpty(traceNativeId) || TextUtils.isEmpty(traceId)) {
            return;
        }

        try {
            TraceInfo info = pendingTraces.get(traceId);
            // Only traces already registered by traceMsiRequest are linked. If this runs before
            // the request is traced, nothing is recorded and no mapping is kept.
            if (info != null) {
                containerTraceIds.put(traceNativeId, traceId);
                info.timings.put("msi_invoke_msi_native_end", System.currentTimeMillis());
            }

        } catch (Exception ex) {
            // Errors are logged, never thrown, so tracing cannot break the callback path.
            MsiLog.e(new StringBuilder("traceMsiNativeCallback error for traceId: ").append(traceId).append(", error: ").append(ex.getMessage()).toString());
        }
    }

    /**
     * msi请求埋点
     */
    public final void traceMsiRequest(ApiRequest request) {
        Object[] args = {request, "msi_invoke_msi_native_start"};
        ChangeQuickRedirect redirect = TraceReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10846239)) {
            PatchProxy.accessDispatch(args, this, redirect, 10846239);
            return;
        }
        // request must be non-null; a null one throws here, outside the try.
        String traceId = request.getTraceId();
        if (TextUtils.isEmpty(traceId)) {
            return;
        }

        try {
            TraceInfo info = pendingTraces.get(traceId);
            // Only the first request for a trace id builds the entry. Later calls with the same id
            // keep the original fields and only restamp native start.
            if (info == null) {
                info = new TraceInfo();
                info.apiName = request.getName();
                info.scope = request.getScope();
                info.env = request.getSource();
                info.traceId = request.getTraceId();
                info.bundleName = request.getReferrer();
                info.containerStage = request.getContainerStage();

                request.isSyncApi();

                JsonObject traceObject = request.getTraceObj();
                if (traceObject != null) {
                    // $sr is optional; without it sampleRate stays 0.
                    JsonElement sampleElement = traceObject.get("$sr");
                    if (sampleElement != null) {
                        info.sampleRate = sampleElement.getAsFloat();
                    }

                    // Front-end start times are copied only when present. Absent ones stay missing
                    // and later read as 0 once calculateReportData has started emitting.
                    if (traceObject.has("msi_invoke_msi_fe_start")) {
                        info.timings.put(
                                "msi_invoke_msi_fe_start",
                                traceObject
                                        .get("msi_invoke_msi_fe_start")
                                        .getAsLong());
                    }
                    if (traceObject.has("msi_invoke_container_fe_start")) {
                        info.timings.put(
                                "msi_invoke_container_fe_start",
                                traceObject
                                        .get("msi_invoke_container_fe_start")
                                        .getAsLong());
                    }

                    // container native start
                    info.timings.put("msi_invoke_container_native_start", request.getNativeStartTime());
                }

                // Stored only after all fields are filled. If, for example, getAsLong throws on a
                // non-numeric value, the catch runs, no entry is kept and native start is not
                // stamped.
                pendingTraces.put(traceId, info);
            }

            // msi native start
            if (info != null && info.timings != null) {
                info.timings.put("msi_invoke_msi_native_start", System.currentTimeMillis());
            }
        } catch (Exception ex) {
            MsiLog.e(new StringBuilder("traceMsiRequestInvoke error for traceId: ").append(traceId).append(", error: ").append(ex.getMessage()).toString());
        }
    }


    /**
     * info must be non-null. Null fields are stored as null values, since HashMap accepts them.
     */
    public final Map<String, Object> buildReportMap(TraceInfo info) {
        Object[] args = {info};
        ChangeQuickRedirect redirect = TraceReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11499786)) {
            return (Map) PatchProxy.accessDispatch(args, this, redirect, 11499786);
        }
        Map<String, Object> tags = new HashMap<>();
        tags.put("apiName", info.apiName);
        tags.put("env", info.env);
        // 0 when the request supplied no $sr.
        tags.put("$sr", info.sampleRate);
        tags.put("scope", info.scope);
        tags.put("traceId", info.traceId);
        tags.put("bundle_name", info.bundleName);
        tags.put("report_source", "native");
        tags.put("containerStage", info.containerStage);
        return tags;
    }

    /**
     * Example: if data holds only msi_invoke_msi_native_end=500 and
     * msi_invoke_msi_native_start=300, the first four names are missing and skipped. Output starts
     * at msi_native_end=500 and includes every later name, with 300 for msi_native_start and 0 for
     * the rest, 8 keys in all. Null data throws inside the try and yields an empty object.
     */
    public final JSONObject calculateReportData(JSONObject data) {
        Object[] args = {data};
        ChangeQuickRedirect redirect = TraceReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2679326)) {
            return (JSONObject) PatchProxy.accessDispatch(args, this, redirect, 2679326);
        }
        JSONObject newData = new JSONObject();
        try {
            boolean started = false;
            for (String eventName : TRACE_EVENT_NAMES) {
                // optLong falls back to -1 for missing or non-numeric values, so they never start
                // the output.
                long time = data.optLong(eventName, -1);
                if (!started && time > 0) {
                    started = true;
                }
                if (started) {
                    // After the first positive time, any missing or non-positive later value is
                    // written as 0, not skipped.
                    newData.put(eventName, time > 0 ? time : 0);
                }
            }
        } catch (Exception ex) {
            MsiLog.e(new StringBuilder("calculateReportData error: ").append(ex.getMessage()).toString());
        }

        return newData;
    }


    public final TraceInfo removeTrace(String traceId) {
        Object[] args = {traceId};
        ChangeQuickRedirect redirect = TraceReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3210461)) {
            return (TraceInfo) PatchProxy.accessDispatch(args, this, redirect, 3210461);
        }
        // An empty id or an unknown id both give null.
        if (TextUtils.isEmpty(traceId)) {
            return null;
        }

        return pendingTraces.remove(traceId);
    }


    public final void traceContainerNativeEnd(final String containerTraceId) {
        Object[] args = {containerTraceId};
        ChangeQuickRedirect redirect = TraceReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10081012)) {
            PatchProxy.accessDispatch(args, this, redirect, 10081012);
            return;
        }
        if (TextUtils.isEmpty(containerTraceId)) {
            return;
        }

        try {
            // Removing the mapping means a second call for the same callback id finds nothing and
            // does not restamp the end time.
            String traceId = containerTraceIds.remove(containerTraceId);
            if (!TextUtils.isEmpty(traceId)) {
                TraceInfo info = pendingTraces.get(traceId);
                // The trace may already have been taken out by removeTrace, in which case the
                // stamp is skipped.
                if (info != null && info.timings != null) {
                    info.timings.put("msi_invoke_container_native_end", System.currentTimeMillis());
                }
            }

        } catch (Exception ex) {
            MsiLog.e(new StringBuilder("traceContainerInvoke error : ").append(ex.getMessage()).toString());
        }
    }
}
