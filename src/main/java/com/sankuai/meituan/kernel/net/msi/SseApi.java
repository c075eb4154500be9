/*
 * Exposes server-sent-event tasks as MSI API methods. SseTask.start builds a request from the
 * call's parameters, opens an EventSource whose listener is an SseCallback, and files the source
 * under the call's taskId. SseTask.abort finds that entry, removes it and cancels it. The empty
 * SseTask.on* methods are declared as callbacks, which gives names and response types to the
 * events that SseCallback dispatches. The eventSources map is the only shared state, and onDestroy
 * cancels every source in it and then empties it.
 */
package com.sankuai.meituan.kernel.net.msi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.ResponseWithInnerData;
import com.meituan.msi.lifecycle.LifecycleObserver;
import com.sankuai.meituan.kernel.net.msi.sse.SseConnectParam;
import com.sankuai.meituan.kernel.net.msi.sse.SseErrorEvent;
import com.sankuai.meituan.kernel.net.msi.sse.SseMessageEvent;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.HeadersBuilder;
import com.sankuai.meituan.retrofit2.raw.EventSource;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Collection;
import java.util.HashMap;

public class SseApi implements IMsiApi, LifecycleObserver {
    public ConcurrentHashMap<String, EventSource> eventSources; // taskId => eventSource

    public SseApi() {
        eventSources = new ConcurrentHashMap<>();
    }

    @MsiApiMethod(name = "SseTask.abort")
    public void closeSseConnection(MsiContext context) {
        // Both abort and start reject a missing or empty taskId with the same failure before they
        // do any other work.
        String taskId = taskId(context.getParams());
        if (taskId == null || taskId.isEmpty()) {
            context.onFail("taskId 为空", ErrorCodes.of(29999));
            return;
        }

        // The success payload echoes the taskId, and it is the same whether or not a source was
        // found.
        HashMap<String, Object> result = new HashMap<>();
        result.put("taskId", taskId);
        ResponseWithInnerData data = new ResponseWithInnerData();
        data.innerData = result;
        EventSource eventSource = eventSources.get(taskId);
        // An unknown taskId, or one that was already aborted, is only logged and still reported as
        // success, so a second abort with the same id acts like the first.
        if (eventSource == null) {
            com.sankuai.meituan.kernel.net.msi.log.MsiNetLogger.logError("taskId: " + taskId + " eventSource not found");
            context.onSuccess(data);
            return;
        }

        try {
            // The entry is removed before cancel runs, so it is gone even if cancel throws; that
            // exception is logged and success is still returned.
            eventSources.remove(taskId);
            eventSource.cancel();
        } catch (Exception e) {
            com.sankuai.meituan.kernel.net.msi.log.MsiNetLogger.logError("sseConnection close fail");
        }
        context.onSuccess(data);
    }

    @MsiApiMethod(name = "SseTask.start", onSerializedThread = true, request = SseConnectParam.class)
    public void createSseConnection(SseConnectParam param, MsiContext context) {
        String taskId = taskId(context.getParams());
        String url = param.url;
        // A null method defaults to GET, and the same value later drives buildBody.
        String method = param.method != null ? param.method : "GET";
        JsonElement data = param.data;

        if (taskId == null || taskId.isEmpty()) {
            context.onFail("taskId 为空", ErrorCodes.of(29999));
            return;
        }
        if (!MsiRequestHelper.isValidUrl(url)) {
            context.onFail("url 格式不合法", ErrorCodes.of(29999));
            return;
        }

        // Query params are appended first, and then buildUrl applies _mt and the MSI request to
        // the extended URL.
        url = MsiRequestHelper.appendParams(url, param.param);
        url = MsiRequestHelper.buildUrl(url, param._mt, context.request);
        HeadersBuilder headers = buildHeaders(param, context);
        // The content type comes from the merged headers, so a caller-supplied value reaches
        // buildBody along with the raw and resolved data.
        String contentType = headers.get("content-type");

        RequestBody body = MsiRequestHelper.buildBody(method, data, MsiRequestHelper.resolveData(data), contentType, null, true);
        Request request = new Request.Builder()
                .url(url)
                .method(method)
                .timeout(0)
                .body(body)
                .headers(headers.toHeaders())
                .build();
        SseCallback callback = new SseCallback(context, taskId);
        EventSource eventSource;

        try {
            // The source is stored only after connect returns. If creating or connecting it
            // throws, nothing is kept and the call fails.
            eventSource = getRetrofit().newEventSource(request, callback);
            eventSource.connect();
            eventSources.put(taskId, eventSource);
        } catch (Exception ex) {
            com.sankuai.meituan.kernel.net.msi.log.MsiNetLogger.logError("sse connection error, url is " + url);
            context.onFail("sse 连接失败", com.meituan.msi.api.ErrorCodes.of(20001));
            return;
        }
        // Success means only that connect was started; the stream's actual opening reaches the
        // caller later as an SseTask.onOpen event.
        context.onSuccess(null);
    }

    @MsiApiMethod(name = "SseTask")
    public EmptyResponse SseTask(MsiContext context) {
        return EmptyResponse.INSTANCE;
    }

    /**
     * These empty callback methods have no work to do. Their annotations declare the event names,
     * and for messages and errors the payload types, that SseCallback dispatches.
     */
    @MsiApiMethod(name = "SseTask.onMessage", response = SseMessageEvent.class, isCallback = true)
    public void onMessage(MsiContext context) {

    }

    @MsiApiMethod(name = "SseTask.onError", response = SseErrorEvent.class, isCallback = true)
    public void onError(MsiContext context) {

    }

    @MsiApiMethod(name = "SseTask.onOpen", isCallback = true)
    public void onOpen(MsiContext context) {

    }

    @MsiApiMethod(name = "SseTask.onClosed", isCallback = true)
    public void onClose(MsiContext context) {

    }

    /** The call's taskId; null when the call has none, so the empty check above answers it. */
    private static String taskId(JsonObject params) {
        JsonElement taskId = params == null ? null : params.get("taskId");
        return taskId == null || taskId.isJsonNull() ? null : taskId.getAsString();
    }

    private HeadersBuilder buildHeaders(SseConnectParam param, MsiContext context) {
        HashMap<String, String> defaultHeaders = new HashMap<>();
        // Accept is put in before the caller's headers, so a caller-supplied Accept with the same
        // key replaces it through putAll.
        defaultHeaders.put("Accept", "text/event-stream");

        if (param.header != null) {
            defaultHeaders.putAll(param.header);
        }

        HashMap<String, String> headers = MsiRequestHelper.buildHeaders(defaultHeaders, param._mt, context.request);

        return com.sankuai.meituan.retrofit2.HeadersBuilder.of(headers);
    }

    @Override
    public final void onDestroy() {
        // Cancels and forgets every open stream when the lifecycle ends.
        releaseEventSources();
    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onCreate() {

    }

    /**
     * A fresh Retrofit is built for each connection, using the helper's base URL and an
     * OkHttp-backed event source factory.
     */
    private Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(MsiRequestHelper.baseUrl)
                .eventSourceFactory(new OkHttpEventSourceFactory())
                .build();
    }

    private void releaseEventSources() {
        Collection<EventSource> eventSourceCollection = eventSources.values();
        try {
            for (EventSource eventSource: eventSourceCollection) {
                eventSource.cancel();
            }
        } catch (Exception ex) {

        }
        // The map is cleared whether or not a cancel threw.
        eventSources.clear();
    }
}
