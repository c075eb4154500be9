package com.meituan.msi.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One parsed API call: its name and scope, JSON arguments, the converted request bean and the API
 * object chosen to run it.
 */
public class ApiRequest<T> {
    private final String name;
    private final String scope;
    private final JsonObject args;
    private final JsonObject innerArgs;
    private final String callbackId;
    private final long startTime;
    private T body;
    private IMsiApi apiImpl;
    private String containerStage;

    public ApiRequest(String name, String scope, JsonObject args, JsonObject innerArgs, String callbackId, long startTime) {
        this.name = name;
        this.scope = scope == null || scope.isEmpty() ? "default" : scope;
        this.args = args == null ? new JsonObject() : args;
        this.innerArgs = innerArgs == null ? new JsonObject() : innerArgs;
        this.callbackId = callbackId;
        this.startTime = startTime;
    }

    public String getName() {
        return name;
    }

    public String getScope() {
        return scope;
    }

    public JsonObject getArgs() {
        return args;
    }

    public JsonObject getInnerArgs() {
        return innerArgs;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public long getStartTime() {
        return startTime;
    }

    /** The metrics trace id of the call, from innerArgs. */
    public String getTraceId() {
        return innerString("traceId");
    }

    private String innerString(String key) {
        JsonElement element = innerArgs.get(key);
        return element == null || element.isJsonNull() || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    /** Who sent the call (container type), from innerArgs "source". */
    public String getSource() {
        return innerString("source");
    }

    /** The bundle or page that made the call, from innerArgs "referrer". */
    public String getReferrer() {
        return innerString("referrer");
    }

    /** The container's stage when the call came (set by the portal), else innerArgs "containerStage". */
    public String getContainerStage() {
        return containerStage != null ? containerStage : innerString("containerStage");
    }

    public void setContainerStage(String containerStage) {
        this.containerStage = containerStage;
    }

    /** A sync API call (name ending in "Sync"). */
    public boolean isSyncApi() {
        return name != null && name.endsWith("Sync");
    }

    /** Front-end timings of the call ("trace" in innerArgs), null when none. */
    public JsonObject getTraceObj() {
        JsonElement trace = innerArgs.get("trace");
        return trace != null && trace.isJsonObject() ? trace.getAsJsonObject() : null;
    }

    /** When the container's native side received the call. */
    public long getNativeStartTime() {
        return startTime;
    }

    /** The request bean, converted from args before hooks and the API run. */
    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public IMsiApi getApiImpl() {
        return apiImpl;
    }

    public void setApiImpl(IMsiApi apiImpl) {
        this.apiImpl = apiImpl;
    }
}
