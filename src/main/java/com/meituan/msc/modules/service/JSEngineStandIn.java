package com.meituan.msc.modules.service;

import com.meituan.msc.jse.bridge.IMessageInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain Java stand-in for the V8/QuickJS engine host (native, not rebuilt): it takes scripts in and
 * keeps their names, and answers the service layer's app-route call with the route it was given,
 * which is what the container needs to go on rendering. It runs no JavaScript. Like a real engine it
 * holds the native bridge that it exposes to JS as its global interface.
 */
public final class JSEngineStandIn implements IServiceEngine {
    private final IMessageInterface messageInterface;
    private final List<String> scripts = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    private final List<String> callArgs = new ArrayList<>();
    private volatile boolean released;

    public JSEngineStandIn(IMessageInterface messageInterface) {
        this.messageInterface = messageInterface;
    }

    /** The native bridge that JS calls (batchInvoke, invoke, invokeSync, getConfig). */
    public IMessageInterface getMessageInterface() {
        return messageInterface;
    }

    @Override
    public synchronized void evaluateScript(String sourceUrl, String script) {
        if (released) {
            throw new IllegalStateException("engine released");
        }
        scripts.add(sourceUrl);
    }

    public synchronized List<String> getEvaluatedScripts() {
        return new ArrayList<>(scripts);
    }

    /** The module.method names that native has called, in order. */
    public synchronized List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    /** The JSON arguments of each call to module.method, in order. */
    public synchronized List<String> getCallArgs(String call) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < calls.size(); i++) {
            if (calls.get(i).equals(call)) {
                result.add(callArgs.get(i));
            }
        }
        return result;
    }

    @Override
    public String callFunction(String module, String method, String argsJson) {
        if (released) {
            throw new IllegalStateException("engine released");
        }
        synchronized (this) {
            calls.add(module + "." + method);
            callArgs.add(argsJson);
        }
        if ("AppStateModule".equals(module) && "onAppRoute".equals(method)) {
            try {
                JSONArray args = new JSONArray(argsJson);
                JSONObject params = args.optJSONObject(0);
                JSONObject result = new JSONObject();
                result.put("route", params == null ? null : params.optString("path"));
                result.put("openType", params == null ? null : params.optString("openType"));
                result.put("pageId", args.optInt(1));
                result.put("status", "routed");
                return result.toString();
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public synchronized void release() {
        released = true;
        scripts.clear();
    }
}
