package com.dianping.sdk.pike.packet;

/** The server's answer (110) to the minute-level consume report. */
public final class RrpcMessageUpReplyMinuteNewBean extends RrpcMessageUpReplyNewBean {
    @Override
    public int command() {
        return 110;
    }
}
