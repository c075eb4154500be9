package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A business message sent up the tunnel, acked like a received one. */
public final class MessagePacket extends MessageAckPacket {
    @Expose
    @SerializedName("b")
    public String bzId;
    @Expose
    @SerializedName("c")
    public byte[] content;
    @Expose
    @SerializedName("e")
    public String extra;

    @Override
    public int command() {
        return 21;
    }

    @Override
    public String monitorCommand() {
        return "pike_message_send";
    }
}
