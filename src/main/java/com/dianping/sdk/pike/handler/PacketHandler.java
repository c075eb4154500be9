/*
 * Reply callback for the aggregated channels' retry packets that hands each reply to handle;
 * replies are keyed by the sent packet's request id and all get priority 0.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.BaseSendPacket;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.packet.RetryResponse;

/** A reply handler of the aggregated channels' retry packets, handled in handle. */
public abstract class PacketHandler implements RrpcReplyCallback<Packet> {

    public abstract void handle(Packet packet);

    @Override
    public Class<Packet> getReplyClass() {
        // Replies decode as RetryResponse but reach handle typed as Packet, through the double
        // cast.
        return (Class<Packet>) (Class) RetryResponse.class;
    }

    @Override
    public String getMessageKey(BaseSendPacket basePacket) {
        return basePacket == null ? "" : basePacket.requestId;
    }

    @Override
    public int getPriority(BaseSendPacket basePacket) {
        return 0;
    }

    @Override
    public int getType() {
        // Taken from a fresh RetryResponse, so the type follows that packet's command.
        return new RetryResponse().command();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onReply(Packet reply) {
        handle(reply);
    }
}
