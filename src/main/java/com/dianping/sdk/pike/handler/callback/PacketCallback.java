/*
 * Splits a packet handler into handlePacket, which subclasses must write, and an optional onFailed
 * hook; onReceive and onFailure forward to them.
 */
package com.dianping.sdk.pike.handler.callback;

import com.dianping.sdk.pike.handler.MessageHandler;
import com.dianping.sdk.pike.packet.Packet;

/** Handles each packet in handlePacket, and hears failures in onFailed. */
public abstract class PacketCallback implements MessageHandler.PacketHandler<Packet> {

    public abstract void handlePacket(Packet packet);

    /**
     * Does nothing unless overridden, so failures are ignored by default.
     */
    public void onFailed(int code) {
    }

    @Override
    public void onReceive(Packet packet) {
        handlePacket(packet);
    }

    @Override
    public void onFailure(int code) {
        onFailed(code);
    }
}
