/*
 * Logout request with command 5 that carries only the business id in "b", and reports itself to
 * the monitor as pike_logout.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Logs a business out of the tunnel. */
public final class LogoutBean extends BaseSendPacket {
    @Expose
    @SerializedName("b")
    public String bizId;

    @Override
    public int command() {
        return 5;
    }

    @Override
    public String monitorCommand() {
        return "pike_logout";
    }
}
