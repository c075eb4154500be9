/*
 * Incoming reply with command code 102 to a new-style sync request, carrying the business, topic,
 * offset and offset difference, plus a status checked against SUCCESS.
 */
package com.dianping.sdk.pike.packet;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class SyncReplyNewBean extends Packet {
    /**
     * Values for the status field. FAIL is also the default when the "s" key is missing.
     */
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;

    @Expose
    @SerializedName("a")
    public int opType;

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("t")
    public String topicName;

    @Expose
    @SerializedName("d")
    public int offsetDiff;

    @Expose
    @SerializedName("m")
    public int msgType;

    @Expose
    @SerializedName("o")
    public int offset;

    @Expose
    @SerializedName("s")
    public int status;

    @Override
    public int command() {
        return 102;
    }

    /**
     * Any status other than 1, including a missing one, is not ok.
     */
    @Override
    public boolean isStatusOk() {
        return status == SUCCESS;
    }
}
