package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a topic: its id, key and value, or, in a sync request, the topic and the sequence
 * and time synced so far.
 */
public final class PacketItem {

    @Expose
    @SerializedName("i")
    public int id;

    @Expose
    @SerializedName("k")
    public String key;

    @Expose
    @SerializedName("v")
    public String value;

    @Expose
    @SerializedName("t")
    public String topic;

    @Expose
    @SerializedName("s")
    public long seq;

    @Expose
    @SerializedName("ts")
    public long timestamp;
}
