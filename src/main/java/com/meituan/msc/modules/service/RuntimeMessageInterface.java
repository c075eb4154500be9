/*
 * Receives calls from the JS engine and forwards each to MSCRuntime.callFunction together with the
 * EventSource given at construction. batchInvoke parses a batched JSON payload into three
 * index-aligned arrays and passes each entry to invoke, which discards results through a
 * do-nothing context. invokeSync passes the caller's context through and returns the runtime's
 * result.
 */
package com.meituan.msc.modules.service;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.jse.bridge.CallFunctionContext;
import com.meituan.msc.jse.bridge.ICallFunctionContext;
import com.meituan.msc.jse.bridge.IMessageInterface;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.manager.EventSource;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.util.perf.PerfMonitor;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * {@link IMessageInterface} 的实现, 委托给引擎(Js)调用方法
 */
public final class RuntimeMessageInterface implements IMessageInterface {
    static {
        PaladinReporter.reportId(412487555118196962L);
    }

    public MSCRuntime engine;
    public EventSource manager;
    public String tag;

    public RuntimeMessageInterface(MSCRuntime engine, EventSource manager) {
        // The hex identity hash makes log lines from different instances distinguishable.
        this.tag = "RuntimeMessageInterface@" + Integer.toHexString(this.hashCode());
        this.engine = engine;
        this.manager = manager;
    }

    @Override
    public final JSONArray getConfig(String type) {
        return engine.getConfig(type);
    }

    @Override
    public final void batchInvoke(String jsonString) {
        try {
            PerfMonitor.begin();

            // The payload is [moduleIds, methodNames, argArrays] aligned by index; for example
            // [["a","b"],["m","n"],[[1],[]]] invokes a.m with [1], then b.n with []. Malformed
            // JSON is caught below and logged, not thrown.
            JSONArray batchItems = new JSONArray(jsonString);
            JSONArray moduleIds = batchItems.optJSONArray(0);
            JSONArray methodNames = batchItems.optJSONArray(1);
            JSONArray argArray = batchItems.optJSONArray(2);
            // If any of the three entries is missing or not an array, the whole batch is silently
            // dropped.
            if (moduleIds == null || methodNames == null || argArray == null) {
                return;
            }

            // The loop length comes from moduleIds alone; for indexes past the end of a shorter
            // array, optString yields "" and optJSONArray yields null.
            for (int i = 0; i < moduleIds.length(); i++) {
                invoke(moduleIds.optString(i), methodNames.optString(i), argArray.optJSONArray(i));
            }
        } catch (JSONException e) {
            MSCLogger.error(tag, e);
        }
    }

    @Override
    public final void invoke(String serviceName, String methodName, JSONArray args) {
        engine.callFunction(CallFunctionContext.DO_NOTHING_CONTEXT, serviceName, methodName, args, manager);
    }

    @Override
    public final Object invokeSync(ICallFunctionContext context, String serviceName, String methodName, JSONArray args) {
        return engine.callFunction(context, serviceName, methodName, args, manager);
    }
}
