package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.Packet;

/**
 * Receives a typed reply R, with its class and tag, plus reply, error and completion hooks.
 */
public interface ReplyMessageCallback<R extends Packet> {
    Class<R> getReplyClass();

    String getTag();

    void onComplete();

    void onReply(R reply);

    void onReplyError(R reply, String errDesc);
}
