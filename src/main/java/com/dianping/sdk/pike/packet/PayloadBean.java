/*
 * Incoming payload packet with command code 14 whose raw bytes live in the payload field, kept in
 * step with the base class payload cache.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayloadBean extends Packet {
    @Expose
    @SerializedName("s")
    public String signature;
    @Expose
    @SerializedName("b")
    public String bizId;
    @Expose
    @SerializedName("t")
    public long timestamp;
    @Expose
    @SerializedName("o")
    public long offset;
    @Expose
    @SerializedName("c")
    public byte[] payload;
    @Expose
    @SerializedName("m")
    public String message;

    @Override
    public int command() {
        return 14;
    }

    /**
     * A null argument is ignored, which keeps the current payload and cache. Otherwise the field
     * and setPayloadCache receive the same array, so later changes to those bytes show in both.
     */
    @Override
    public final void updatePayload(byte[] payload) {
        if (payload != null) {
            this.payload = payload;
            setPayloadCache(payload);
        }
    }
}
