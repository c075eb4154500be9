package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.BaseSendPacket;
import com.dianping.sdk.pike.packet.Packet;

/**
 * Callback for an RRPC reply of type R, supplying the reply class and type, plus a key and
 * priority for each sent packet.
 */
public interface RrpcReplyCallback<R extends Packet> {
    Class<R> getReplyClass();

    String getMessageKey(BaseSendPacket basePacket);

    int getPriority(BaseSendPacket basePacket);

    int getType();

    void onComplete();

    void onReply(R reply);
}
