/*
 * Callback for ack-confirm requests sent through a RawClient. A response is only cast to
 * AckConfirmResponsePacket and nothing further is done with it, while a failure is logged under
 * the client's log tag.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.handler.callback.PacketCallback;
import com.dianping.sdk.pike.packet.AckConfirmResponsePacket;
import com.dianping.sdk.pike.packet.Packet;

public final class AckFailHandler extends PacketCallback {
    public final RawClient client;

    public AckFailHandler(RawClient rawClient) {
        this.client = rawClient;
    }

    @Override
    public final void handlePacket(Packet packet) {
        AckConfirmResponsePacket response = (AckConfirmResponsePacket) packet;
    }

    @Override
    public final void onFailed(int code) {
        PikeLogger.error(this.client.logTag, "ack confirm fail");
    }
}
