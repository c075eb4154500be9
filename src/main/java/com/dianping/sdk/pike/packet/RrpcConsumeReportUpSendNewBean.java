/*
 * Sent packet with command 109. It gets a requestId from BaseSendPacket and the default monitor
 * name pike_send_109; the server answers with type 110.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The minute-level consume report (109) of a business's topics. */
public final class RrpcConsumeReportUpSendNewBean extends BaseSendPacket {
    @Expose
    @SerializedName("i")
    public String messageId;
    @Expose
    @SerializedName("b")
    public String bizId;
    @Expose
    @SerializedName("t")
    public String topicName;
    /**
     * Serialized as "cl". Each entry carries its own business, topic and offset, so one report can
     * cover several topics.
     */
    @Expose
    @SerializedName("cl")
    public List<RrpcConsumeNewBean> bizConsumeList;

    @Override
    public int command() {
        return 109;
    }
}
