package com.sankuai.meituan.retrofit2.raw;

/**
 * Receives the life of a server-sent-events stream.
 */
public interface EventSourceListener {
    void onOpen();

    void onEvent(String id, String type, String data);

    void onFailure(Throwable throwable, BasicRawResponse response);

    void onClosed();
}
