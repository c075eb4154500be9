/*
 * Gson maps the one-letter JSON keys onto the fields; of them, only status decides whether the
 * confirmation succeeded.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The server's confirmation (106) of a consumed topic offset. */
public final class AckConfirmReplyNewBean extends Packet {
    @Expose
    @SerializedName("b")
    public String bizId;
    @Expose
    @SerializedName("t")
    public String topicName;
    @Expose
    @SerializedName("o")
    public int offset;
    @Expose
    @SerializedName("s")
    public int status;

    @Override
    public int command() {
        return 106;
    }

    @Override
    public boolean isStatusOk() {
        // Only a status of exactly 1 counts as ok; 0 or any other value is a failure.
        return status == 1;
    }
}
