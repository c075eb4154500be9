package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** An rrpc request the server pushes to a business: it waits for the client's reply. */
public final class RrpcPushPacket extends Packet {
    @Expose
    @SerializedName("i")
    public String messageId;
    @Expose
    @SerializedName("b")
    public String bizId;
    @Expose
    @SerializedName("c")
    public byte[] content;
    @Expose
    @SerializedName("t")
    public String topic;
    @Expose
    @SerializedName("ts")
    public long topicSeq;
    @Expose
    @SerializedName("to")
    public long timeout;

    @Override
    public int command() {
        return 24;
    }
}
