/*
 * Gson packet with short JSON keys for channel, content, client name, tag and type, reporting
 * command 31 and the monitor name pike_agg_send.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A message sent into an aggregated channel. */
public final class AggSendPacket extends BizSendBean {
    @Expose
    @SerializedName("ch")
    public String channel;
    @Expose
    @SerializedName("c")
    public String content;
    @Expose
    @SerializedName("cn")
    public String clientName;
    @Expose
    @SerializedName("tg")
    public String tag;
    /**
     * Held as a byte, so a value must lie between -128 and 127 to be sent unchanged.
     */
    @Expose
    @SerializedName("t")
    public byte type;

    @Override
    public int command() {
        return 31;
    }

    @Override
    public String monitorCommand() {
        return "pike_agg_send";
    }
}
