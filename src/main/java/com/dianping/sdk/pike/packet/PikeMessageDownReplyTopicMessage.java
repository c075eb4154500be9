package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One message of a topic in a downstream rrpc batch. */
public final class PikeMessageDownReplyTopicMessage {
    @Expose
    @SerializedName("o")
    public int offset;
    @Expose
    @SerializedName("k")
    public String keyName;
    @Expose
    @SerializedName("c")
    public byte[] content;
}
