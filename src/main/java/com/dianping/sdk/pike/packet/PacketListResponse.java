/*
 * Response packet with command number 36. It reads an offset from "o", a message from "b" and a
 * status from "s". Here "t" holds a list of PacketItem, whereas in ListResponse it holds plain
 * strings.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public final class PacketListResponse extends Packet {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1128212516800090708L);
    }

    @SerializedName("o")
    @Expose
    public int offset;

    @SerializedName("b")
    @Expose
    public String message;

    /**
     * 响应状态，1 表示成功
     */
    @SerializedName("s")
    @Expose
    public int status;

    /**
     * 消息项
     */
    @SerializedName("t")
    @Expose
    public List<PacketItem> items;

    @Override
    public int command() {
        return 36;
    }

    @Override
    public boolean isStatusOk() {
        // Any status other than 1 fails, including the default 0 when "s" is absent.
        return status == 1;
    }
}
