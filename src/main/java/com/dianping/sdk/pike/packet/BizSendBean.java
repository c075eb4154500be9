/*
 * Abstract base for outgoing business packets that adds action, bizId and message-type fields,
 * serialized by Gson under the keys a, b and m.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class BizSendBean extends BaseSendPacket {
    @Expose
    @SerializedName("a")
    public String action;
    @Expose
    @SerializedName("b")
    public String bizId;
    @Expose
    @SerializedName("m")
    public String msgType;
}
