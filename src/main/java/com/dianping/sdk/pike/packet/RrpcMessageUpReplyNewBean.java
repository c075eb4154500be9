/*
 * Received reply of type 108 with a status. The minute-level subclass reuses the fields and the
 * status rule under type 110.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The server's answer (108) to a client's rrpc reply. */
public class RrpcMessageUpReplyNewBean extends Packet {
    @Expose
    @SerializedName("b")
    public String bizId;
    @Expose
    @SerializedName("s")
    public int status;

    @Override
    public int command() {
        return 108;
    }

    @Override
    public boolean isStatusOk() {
        // Only 1 counts as OK; any other value makes notifyBusinesses call onReplyError with
        // "status err" instead of onReply.
        return status == 1;
    }
}
