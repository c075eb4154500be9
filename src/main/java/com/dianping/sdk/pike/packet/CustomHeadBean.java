package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The custom header of a packet: the business and topic it belongs to.
 */
public final class CustomHeadBean {

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("t")
    public String topic;

    public CustomHeadBean(String bizId, String topic) {
        this.bizId = bizId;
        this.topic = topic;
    }
}
