package com.dianping.sdk.pike.packet;

/** A packet that may be sent again; told before each retry and once it is finished. */
public abstract class RetryablePacket extends BasePacket {
    public int retryCount;

    public void onSendRetry() {
        retryCount++;
    }

    public void onFinish() {
    }
}
