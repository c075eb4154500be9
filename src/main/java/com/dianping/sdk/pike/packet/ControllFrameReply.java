package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A control frame from the server; code 502 asks the client to sync the topic again. */
public final class ControllFrameReply extends Packet {
    @Expose
    @SerializedName("c")
    public int code;
    @Expose
    @SerializedName("b")
    public String bizId;
    @Expose
    @SerializedName("t")
    public String topicName;

    @Override
    public int command() {
        return 103;
    }
}
