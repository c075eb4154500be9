package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Joins (type 1) or leaves (type 0) an aggregated channel, such as a chat room. */
public final class AggJoinPacket extends BizSendBean {
    @Expose
    @SerializedName("ch")
    public String channel;
    @Expose
    @SerializedName("t")
    public int type;

    @Override
    public int command() {
        return 27;
    }

    @Override
    public String monitorCommand() {
        return type == 1 ? "pike_agg_join" : "pike_agg_leave";
    }
}
