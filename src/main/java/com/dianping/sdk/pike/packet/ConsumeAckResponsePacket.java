package com.dianping.sdk.pike.packet;

/** The server's answer to the rrpc consume ack list (45). */
public final class ConsumeAckResponsePacket extends PikePacket {
    @Override
    public int command() {
        return 48;
    }

    @Override
    public boolean isStatusOk() {
        return status == 1;
    }
}
