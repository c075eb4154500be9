/*
 * Relays one stream's lifecycle to the MSI caller. Each listener method dispatches an event named
 * after the matching SseTask callback and tagged with the taskId given at construction, so events
 * from concurrent tasks can be told apart. Open, message and close events go out on the "default"
 * channel, while errors go through dispatchEvent with no channel.
 */
package com.sankuai.meituan.kernel.net.msi;

import android.support.annotation.Nullable;

import com.meituan.msi.bean.MsiContext;
import com.sankuai.meituan.kernel.net.msi.sse.SseErrorEvent;
import com.sankuai.meituan.kernel.net.msi.sse.SseMessageEvent;
import com.sankuai.meituan.retrofit2.ext.NetCodedThrowable;
import com.sankuai.meituan.retrofit2.raw.EventSourceListener;
import com.sankuai.meituan.retrofit2.raw.BasicRawResponse;

public final class SseCallback implements EventSourceListener {
    private final String taskId;

    private final MsiContext context;

    public SseCallback(MsiContext context, String taskId) {
        this.context = context;
        this.taskId = taskId;
    }

    @Override
    public final void onClosed() {
        context.dispatchEventOnChannel("default", "SseTask.onClosed", null, taskId);
    }

    @Override
    public final void onEvent(@Nullable String id, @Nullable String type, String data) {
        // The SSE id and event type pass through as they are and may be null.
        SseMessageEvent message = new SseMessageEvent();
        message.id = id;
        message.event = type;
        message.data = data;
        context.dispatchEventOnChannel("default", "SseTask.onMessage", message, taskId);
    }

    @Override
    public final void onFailure(@Nullable Throwable throwable, @Nullable BasicRawResponse response) {
        SseErrorEvent error = new SseErrorEvent();
        // The error source is chosen in order: a coded throwable's code, then the HTTP response's
        // code and reason, then -500. For example, a response with code 404 and a null reason
        // gives errCode 404 and, through the null check below, the message "unknown error".
        if (throwable instanceof NetCodedThrowable) {
            NetCodedThrowable netCodedThrowable = (NetCodedThrowable) throwable;
            Throwable origin = netCodedThrowable.getOrigin();
            error.errCode = netCodedThrowable.getCode();
            // The origin's message is preferred over the wrapper's own message.
            error.msg = origin != null ? origin.getMessage() : netCodedThrowable.getMessage();
        } else if (response != null){
            error.errCode = response.code();
            error.msg = response.reason();
        } else {
            error.errCode = -500;
            error.msg = "unknown error";
        }

        // Catches a null message from getMessage or reason(), so the dispatched msg is never null.
        if (error.msg == null) {
            error.msg = "unknown error";
        }

        context.dispatchEvent("SseTask.onError", error, taskId);
    }

    @Override
    public final void onOpen() {
        context.dispatchEventOnChannel("default", "SseTask.onOpen", null, taskId);
    }
}
