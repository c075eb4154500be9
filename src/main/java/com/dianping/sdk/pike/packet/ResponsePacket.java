package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The client's answer to a message the server pushed: its id, business and the outcome. */
public abstract class ResponsePacket extends BaseSendPacket {
    @Expose
    @SerializedName("b")
    public String bizId;
    @Expose
    @SerializedName("i")
    public String messageId;
    @Expose
    @SerializedName("s")
    public int status;
}
