/*
 * Incoming status reply with command code 32 that carries request, business and topic-type fields
 * and decides retry and success from status.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class StatusReplyBean extends Packet {
    @Expose
    @SerializedName("r")
    public String requestId;
    @Expose
    @SerializedName("b")
    public String bizId;
    @Expose
    @SerializedName("s")
    public int status;
    @Expose
    @SerializedName("t")
    public int topicType;

    @Override
    public final int command() {
        return 32;
    }

    /**
     * Here -1 means retry and 0 means success, unlike ResultStatusBean where 1 is success; any
     * other value, such as 1, is neither.
     */
    @Override
    public final boolean isNeedRetry() {
        return this.status == -1;
    }

    @Override
    public final boolean isStatusOk() {
        return status == 0;
    }
}
