/*
 * Incoming reply to a message fetch, filled by Gson from its @Expose fields and tagged with
 * command code 30.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;

public final class MessageFetchReplyBean extends Packet {
    @Expose
    @SerializedName("r")
    public String requestId;
    @Expose
    @SerializedName("b")
    public String bizId;
    @Expose
    @SerializedName("pt")
    public long pullTime;
    @Expose
    @SerializedName("lt")
    public long lastTime;
    @Expose
    @SerializedName("lm")
    public String lastMessage;
    /**
     * If the JSON has no "ms" key, Gson leaves this collection null, so readers must check before
     * iterating.
     */
    @Expose
    @SerializedName("ms")
    public Collection<MessageBody> messages;
    @Expose
    @SerializedName("ri")
    public int resultIndex;

    @Expose
    @SerializedName("ch")
    public String channel;
    @Expose
    @SerializedName("mi")
    public long msgId;
    @Expose
    @SerializedName("tg")
    public String tag;
    @Expose
    @SerializedName("v")
    public int version;
    public int ackCount;
    public int pendingCount;
    public int doneCount;

    @Override
    public final int command() {
        return 30;
    }
}
