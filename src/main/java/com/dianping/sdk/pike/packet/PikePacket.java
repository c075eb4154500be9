package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A server answer that carries a status; subclasses say which statuses are OK and which call for
 * a retry.
 */
public abstract class PikePacket extends Packet {

    @Expose
    @SerializedName("s")
    public int status;
}
