/*
 * Incoming topic list reply with command code 8, carrying a bizId, a collection of aliases and a
 * status.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;

public final class TopicListReplyBean extends Packet {
    @Expose
    @SerializedName("b")
    public String bizId;
    /**
     * Gson leaves this null when the "al" key is missing.
     */
    @Expose
    @SerializedName("al")
    public Collection<String> aliases;
    @Expose
    @SerializedName("s")
    public int status;

    @Override
    public final int command() {
        return 8;
    }

    /**
     * Only status 1 counts as success.
     */
    @Override
    public final boolean isStatusOk() {
        return status == 1;
    }
}
