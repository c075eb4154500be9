/*
 * Incoming push acknowledgement with command code 44 that reports success through isStatusOk().
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PushAckBean extends Packet {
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
    public final int command() {
        return 44;
    }

    /**
     * Only status 1 counts as success. The default 0, taken when the "s" key is missing, fails.
     */
    @Override
    public final boolean isStatusOk() {
        return status == 1;
    }
}
