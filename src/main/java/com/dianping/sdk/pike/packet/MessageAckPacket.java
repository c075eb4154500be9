package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Ack of a received message, with the topic position it was read at. */
public class MessageAckPacket extends BaseSendPacket {
    @Expose
    @SerializedName("i")
    public String messageId;
    @Expose
    @SerializedName("t")
    public String topic;
    @Expose
    @SerializedName("ts")
    public long topicSeq;
    @Expose
    @SerializedName("tm")
    public long timestamp;

    @Override
    public int command() {
        return 26;
    }

    @Override
    public String monitorCommand() {
        return "pike_message_ack";
    }
}
