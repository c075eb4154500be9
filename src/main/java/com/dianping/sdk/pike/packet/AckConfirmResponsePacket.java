package com.dianping.sdk.pike.packet;

/** The server's answer to an ack confirm. */
public final class AckConfirmResponsePacket extends PikePacket {
    @Override
    public int command() {
        return 47;
    }

    @Override
    public boolean isStatusOk() {
        return status == 1;
    }
}
