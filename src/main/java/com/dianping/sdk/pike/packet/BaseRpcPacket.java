package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An RPC answer of the Pike server: the request it answers and its result text.
 */
public abstract class BaseRpcPacket extends PikePacket {

    @Expose
    @SerializedName("r")
    public String requestId;

    @Expose
    @SerializedName("m")
    public String message;
}
