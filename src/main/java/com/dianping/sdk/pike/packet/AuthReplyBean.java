/*
 * Gson decodes the server's auth answer, command 4, from short keys. The message's type, content
 * and attachment arrive here as three flat fields, the same three parts that AuthMessage holds.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The server's auth answer for a business: code, message, alias and the auth state. */
public final class AuthReplyBean extends Packet {
    @Expose
    @SerializedName("b")
    public String bizId;
    @Expose
    @SerializedName("c")
    public int code;
    @Expose
    @SerializedName("m")
    public String message;
    @Expose
    @SerializedName("al")
    public String alias;
    @Expose
    @SerializedName("as")
    public int authState;
    @Expose
    @SerializedName("mt")
    public int messageType;
    @Expose
    @SerializedName("mc")
    public String messageContent;
    @Expose
    @SerializedName("ma")
    public String messageAttachment;

    @Override
    public int command() {
        // No isStatusOk override here, so success is whatever Packet's own check decides.
        return 4;
    }
}
