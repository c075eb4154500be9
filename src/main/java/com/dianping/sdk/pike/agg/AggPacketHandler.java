/*
 * Sends each packet it handles, cast to RetryResponse, back out unchanged through the client's
 * pike connection, and keeps no state of its own.
 */
package com.dianping.sdk.pike.agg;

import com.dianping.sdk.pike.handler.PacketHandler;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.packet.RetryResponse;

public final class AggPacketHandler extends PacketHandler {
    public final PikeAggClient client;

    public AggPacketHandler(PikeAggClient client) {
        this.client = client;
    }

    @Override
    public final void handle(Packet packet) {
        RetryResponse retryResponse = (RetryResponse) packet;
        client.pikeClient.sendPacket(retryResponse);
    }
}
