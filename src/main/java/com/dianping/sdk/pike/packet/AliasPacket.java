/*
 * Packet of command 7 that Gson writes with short keys and that is monitored as pike_alias.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** Binds aliases (type 1 add, 2 remove, 0 replace) and syncs topics for a business. */
public final class AliasPacket extends BaseSendPacket {
    @Expose
    @SerializedName("b")
    public String bizId;
    @Expose
    @SerializedName("a")
    public int type;
    /**
     * A raw List, so Gson writes whatever element type the caller puts in.
     */
    @Expose
    @SerializedName("al")
    public List aliases;
    /**
     * Starts as an empty list, so topics is never null on a new packet, while aliases and items
     * start null.
     */
    @Expose
    @SerializedName("tp")
    public List<String> topics = new ArrayList<>();
    @Expose
    @SerializedName("it")
    public List<PacketItem> items;

    @Override
    public int command() {
        return 7;
    }

    @Override
    public String monitorCommand() {
        return "pike_alias";
    }
}
