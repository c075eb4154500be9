package com.dianping.sdk.pike.handler.callback;

import com.dianping.sdk.pike.handler.MessageHandler;
import com.dianping.sdk.pike.packet.Packet;

/**
 * A handler of the server's answers: onReceive for every packet (by default a success), onSuccess,
 * and onFailure with the status code (by default an ack failure).
 */
public abstract class PacketHandler implements MessageHandler.PacketHandler<Packet> {

    @Override
    public void onReceive(Packet packet) {
        onSuccess(packet);
    }

    public void onSuccess(Packet packet) {
    }

    @Override
    public void onFailure(int statusCode) {
        onAckFailed(statusCode);
    }

    public void onAckFailed(int state) {
    }
}
