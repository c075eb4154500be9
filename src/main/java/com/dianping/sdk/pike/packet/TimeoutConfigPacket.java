/*
 * PayloadBean subclass with command number 38. It carries two integers: the timeout in seconds
 * under "tn" and an offset under "to".
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public final class TimeoutConfigPacket extends PayloadBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4838610363741100228L);
    }

    /**
     * 超时时间
     */
    @SerializedName("tn")
    @Expose
    public int timeoutSeconds;

    /**
     * 超时偏移量
     */
    @SerializedName("to")
    @Expose
    public int timeoutOffset;

    /**
     * Declared final, so no further subclass can change the command number 38.
     */
    @Override
    public final int command() {
        return 38;
    }
}
