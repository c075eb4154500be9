/*
 * Declares the tracing contract for API calls: building a trace payload from a context and JSON
 * data, linking a native callback id to a trace id, and recording an invocation. TRACE_EVENT_NAMES
 * fixes the order in which timing events are read when report data is assembled. TraceInfo holds
 * one trace's identifying fields and a timings object keyed by those event names.
 */
package com.meituan.msi.metrics;

import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface MetricsTracer {

    /**
     * Order matters. TraceReporter.calculateReportData walks this list front to back and drops
     * every entry before the first positive timestamp. The list runs from the final callback back
     * to the first front-end invoke start.
     */
    List<String> TRACE_EVENT_NAMES = Arrays.asList(
            "msi_callback_msi_fe_end",
            "msi_callback_msi_fe_start",
            "msi_callback_container_fe_start",
            "msi_invoke_container_native_end",
            "msi_invoke_msi_native_end",
            "msi_invoke_sdk_end",
            "msi_invoke_sdk_start",
            "msi_invoke_msi_native_start",
            "msi_invoke_container_native_start",
            "msi_invoke_container_fe_end",
            "msi_invoke_container_fe_start",
            "msi_invoke_msi_fe_start");

    String buildTrace(MsiContext context, JSONObject data, JSONObject extraData) throws JSONException;

    void traceNativeCallback(String traceNativeId, String traceId);

    void traceInvoke(MsiContext context, JSONObject data, JSONObject extraData);


    final class TraceInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String apiName;
        public String env;
        public float sampleRate;
        public String scope;
        public String traceId;
        public String bundleName;
        public String containerStage;

        public JSONObject timings;

        public TraceInfo() {
            // Robust hotfix dispatch
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 10712230)) {
                PatchProxy.accessDispatch(args, this, redirect, 10712230);
                return;
            }
            // bundleName and containerStage start as empty strings, not null, and timings starts
            // as a fresh object, so callers can put into it without a null check unless a patch
            // intercepts.
            bundleName = "";
            containerStage = "";
            timings = new JSONObject();
        }
    }
}
