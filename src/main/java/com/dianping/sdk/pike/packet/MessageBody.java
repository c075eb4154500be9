/*
 * Gson model with four string fields under the keys c, m, i and ct. It has no command number, so
 * it is not a packet itself but a value carried inside one.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public final class MessageBody {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(206623440476541582L);
    }

    @SerializedName("c")
    @Expose
    public String code;

    @SerializedName("m")
    @Expose
    public String message;
    /** the message id and content of an aggregated message */
    @SerializedName("i")
    @Expose
    public String msgId;
    @SerializedName("ct")
    @Expose
    public String content;
}
