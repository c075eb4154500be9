/*
 * Plain holder that Gson fills with a topic name and offset. It is not a Packet, so it has no
 * command code.
 */
package com.dianping.sdk.pike.packet;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class TopicNetworkStatusBean {

    @Expose
    @SerializedName("t")
    public String topicName;
    /**
     * The offset is read from the key "os", unlike the "o" key used for offsets in the other
     * beans.
     */
    @Expose
    @SerializedName("os")
    public int offset;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TopicNetworkStatusBean{");
        sb.append("topicName='").append(topicName).append('\'');
        sb.append(", offset=").append(offset);
        sb.append('}');
        return sb.toString();
    }
}
