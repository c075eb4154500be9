/*
 * Outgoing aggregate-pull request built from Gson @Expose fields under short keys, sent as command
 * 29 with the label pike_agg_pull.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The requestId, bizId, lastTime and lastMessage keys here match those in MessageFetchReplyBean,
 * which uses code 30.
 */
public final class AggPullBean extends BaseSendPacket {
    @Expose
    @SerializedName("r")
    public String requestId;
    @Expose
    @SerializedName("b")
    public String bizId;
    @Expose
    @SerializedName(value = "lm")
    public String lastMessage;
    @Expose
    @SerializedName("lt")
    public long lastTime;
    @Expose
    @SerializedName("mt")
    public String messageType;
    @Expose
    @SerializedName("c")
    public int count;
    @Expose
    @SerializedName("l")
    public String label;

    /**
     * lostCount and lostVersionCount are plain ints, so they are sent as 0 unless the caller sets
     * them.
     */
    @Expose
    @SerializedName("lc")
    public int lostCount;

    @Expose
    @SerializedName("lvc")
    public int lostVersionCount;


    @Override
    public final int command() {
        return 29;
    }

    @Override
    public final String monitorCommand() {
        return "pike_agg_pull";
    }
}
