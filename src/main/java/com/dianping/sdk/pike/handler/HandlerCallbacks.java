package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.Packet;

/** Shapes of packet handlers that only look at the packet, or at the outcome. */
public final class HandlerCallbacks {
    private HandlerCallbacks() {
    }

    /** Handles each packet; failures are ignored. */
    public abstract static class PacketHandler implements MessageHandler.PacketHandler<Packet> {
        public abstract void handle(Packet packet);

        @Override
        public void onReceive(Packet packet) {
            handle(packet);
        }

        @Override
        public void onFailure(int code) {
        }
    }

    /** Hears whether the answer was a success or a failure. */
    public interface ResultCallback extends MessageHandler.PacketHandler<Packet> {
        void onSuccess(Packet packet);

        void onFailed(int code);

        @Override
        default void onReceive(Packet packet) {
            onSuccess(packet);
        }

        @Override
        default void onFailure(int code) {
            onFailed(code);
        }
    }
}
