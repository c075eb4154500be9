/*
 * Plain Gson entry rather than a packet: one business and topic with the offset it consumed, sent
 * in the "cl" list of a consume report.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** What a business consumed of a topic: the offset reached. */
public final class RrpcConsumeNewBean {
    @Expose
    @SerializedName("b")
    public String bizId;
    @Expose
    @SerializedName("t")
    public String topicName;
    @Expose
    @SerializedName("o")
    public int offset;

    @Override
    public String toString() {
        // Prints as bizId/topic@offset; for example b1, t and 7 give RrpcConsumeNewBean{b1/t@7}.
        return "RrpcConsumeNewBean{" + bizId + "/" + topicName + "@" + offset + "}";
    }
}
