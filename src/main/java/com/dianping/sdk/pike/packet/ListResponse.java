/*
 * Response packet with command number 12. Its JSON keys are "b" for an error message, "s" for the
 * status and "t" for a collection of tag strings. Success is judged from the status alone.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Collection;

public final class ListResponse extends Packet {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(5701153583939651674L);
    }

    @SerializedName("b")
    @Expose
    public String errorMessage;

    /**
     * 响应状态，1 表示成功
     */
    @SerializedName("s")
    @Expose
    public int status;

    /**
     * tag列表
     */
    @SerializedName("t")
    @Expose
    public Collection<String> tags;

    @Override
    public int command() {
        return 12;
    }

    @Override
    public boolean isStatusOk() {
        // A status of 0 or -1 returns false. Because an int field defaults to 0, a reply without
        // "s" also counts as failed.
        return status == 1;
    }
}
