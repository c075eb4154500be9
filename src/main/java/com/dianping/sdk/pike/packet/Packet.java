package com.dianping.sdk.pike.packet;

/**
 * A packet received from the Pike server; it is OK, and needs no retry, unless its status says
 * otherwise.
 */
public abstract class Packet extends RetryablePacket {

    public boolean isStatusOk() {
        return true;
    }

    public boolean isNeedRetry() {
        return false;
    }
}
