package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

/**
 * A server-sent-events stream; events go to the listener it was made with.
 */
public interface EventSource {
    void connect();

    void cancel();

    interface Factory {
        EventSource newEventSource(Request request, EventSourceListener listener);
    }
}
