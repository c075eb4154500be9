package com.dianping.sdk.pike.packet;

/** Ack of an rrpc push: 1 delivered, 2 repeated, 0 not delivered, -1 empty message. */
public final class RrpcPushAckPacket extends ResponsePacket {
    @Override
    public int command() {
        return 25;
    }

    @Override
    public String monitorCommand() {
        return "pike_rrpc_push_ack";
    }
}
