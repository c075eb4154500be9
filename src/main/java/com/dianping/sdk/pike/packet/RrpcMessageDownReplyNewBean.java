/*
 * Received packet of type 104. RawClient routes it to an RrpcMessageDownHandler registered
 * directly under 104. Its messages are acked with replyRrpcAck and recordConsumedOffsets.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A downstream batch of topic messages for a business (type 104). */
public class RrpcMessageDownReplyNewBean extends Packet {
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
     * recordConsumedOffsets raises this to the largest consumed offset before handing the bean to
     * syncManager.replyRrpc.
     */
    @Expose
    @SerializedName("ao")
    public int ackOffset;
    @Expose
    @SerializedName("ml")
    public List<PikeMessageDownReplyTopicMessage> messageList;

    @Override
    public int command() {
        return 104;
    }
}
