/*
 * Receives the server's retry packets as an rrpc reply callback and forwards each one to a single
 * replaceable DispatchListener. Replies are keyed by the sent packet's request id and all get
 * priority 0. The nested PacketHandler and DispatchListener let callers write one method each;
 * every other callback of theirs does nothing.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.BaseSendPacket;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.packet.RetryResponse;

/**
 * Answers the server's retry packets of the aggregated channels: each one is handed to the
 * dispatch listener registered on it, if any.
 */
public class PacketDispatcher implements RrpcReplyCallback<RetryResponse> {

    /** Handles each packet in handlePacket. */
    public abstract static class PacketHandler implements MessageHandler.PacketHandler<Packet> {
        public abstract void handlePacket(Packet packet);

        @Override
        public void onReceive(Packet packet) {
            handlePacket(packet);
        }

        @Override
        public void onFailure(int code) {
        }
    }

    /** Gets each retry packet of the aggregated channels. */
    public interface DispatchListener extends ReplyMessageCallback<RetryResponse> {
        void onDispatch(RetryResponse packet);

        @Override
        default Class<RetryResponse> getReplyClass() {
            return RetryResponse.class;
        }

        @Override
        default String getTag() {
            return "PacketDispatcher";
        }

        @Override
        default void onComplete() {
        }

        @Override
        default void onReply(RetryResponse reply) {
            // Implementers of DispatchListener see each reply only through onDispatch.
            onDispatch(reply);
        }

        @Override
        default void onReplyError(RetryResponse reply, String errDesc) {
        }
    }

    /**
     * Volatile so a listener set on one thread is seen by onReply on another; while it is null,
     * replies are dropped.
     */
    public volatile DispatchListener listener;

    public void setListener(DispatchListener listener) {
        this.listener = listener;
    }

    @Override
    public Class<RetryResponse> getReplyClass() {
        return RetryResponse.class;
    }

    @Override
    public String getMessageKey(BaseSendPacket basePacket) {
        // A null packet yields an empty key instead of throwing.
        return basePacket == null ? "" : basePacket.requestId;
    }

    @Override
    public int getPriority(BaseSendPacket basePacket) {
        return 0;
    }

    @Override
    public int getType() {
        // The type comes from a fresh RetryResponse, so it always matches that packet's command.
        return new RetryResponse().command();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onReply(RetryResponse reply) {
        // Read once into a local so the null check and the call use the same listener even if
        // setListener runs meanwhile.
        DispatchListener l = listener;
        if (l != null) {
            l.onDispatch(reply);
        }
    }
}
