/*
 * Packet with command number 46 that holds one integer result under "s". Success means the value
 * is exactly 1.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public final class StatusAck extends Packet {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(5509063486614813781L);
    }

    /**
     * 操作结果，1 表示成功
     */
    @SerializedName("s")
    @Expose
    public int status;

    @Override
    public int command() {
        return 46;
    }

    @Override
    public boolean isStatusOk() {
        // A missing "s" leaves status at 0, so it reads as failure.
        return status == 1;
    }

}
