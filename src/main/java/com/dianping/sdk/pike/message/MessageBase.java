package com.dianping.sdk.pike.message;

/** What every Pike message carries: its id and the business it belongs to. */
public class MessageBase {
    public String messageId;
    public String bizId;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{bizId=" + bizId + ", messageId=" + messageId + "}";
    }
}
