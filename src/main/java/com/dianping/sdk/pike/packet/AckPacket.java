package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The server's answer to login: status, the session token and the login config. */
public final class AckPacket extends PikePacket {
    @Expose
    @SerializedName("t")
    public String token;
    @Expose
    @SerializedName("c")
    public String config;

    @Override
    public int command() {
        return 2;
    }

    @Override
    public boolean isStatusOk() {
        return status == 1;
    }
}
