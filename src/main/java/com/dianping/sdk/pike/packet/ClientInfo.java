/*
 * Gson model for one client entry. Each exposed field maps to a short JSON key: id, ti, os or ts.
 * ClientListPacket holds these entries in lists.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public final class ClientInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2617716307602635830L);
    }

    /**
     * 终端标志
     */
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("ti")
    @Expose
    public int terminalId;

    /**
     * 操作系统标志
     */
    @SerializedName("os")
    @Expose
    public int osType;

    /**
     * 时间戳
     */
    @SerializedName("ts")
    @Expose
    public long timestamp;
}
