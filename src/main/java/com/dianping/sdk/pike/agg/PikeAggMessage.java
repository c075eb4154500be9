package com.dianping.sdk.pike.agg;

/** One message of an aggregated channel: its business, id and content. */
public final class PikeAggMessage {
    public String bizId;
    public String messageId;
    public String content;

    @Override
    public String toString() {
        return "PikeAggMessage{bizId=" + bizId + ", messageId=" + messageId + "}";
    }
}
