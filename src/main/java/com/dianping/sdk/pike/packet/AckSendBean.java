/*
 * Outgoing acknowledgement packet whose @Expose fields Gson writes under the keys b, s and m, and
 * whose overrides give the wire command code and the monitoring label.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AckSendBean extends BaseSendPacket {
    @Expose
    @SerializedName("b")
    public String bizId;
    @Expose
    @SerializedName("s")
    public int status;
    @Expose
    @SerializedName("m")
    public String message;

    @Override
    public int command() {
        return 13;
    }

    @Override
    public String monitorCommand() {
        return "pike_ack_send";
    }
}
