package com.dianping.networklog;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The VIP (realtime) log switches: while VIP is on, flagged logs with a VIP tag go to the realtime
 * file only.
 */
public final class NodeTable {

    private NodeTable() {
    }

    public static volatile boolean vipEnabled;
    public static volatile boolean directUpload;
    public static final Set<String> vipTags = new CopyOnWriteArraySet<>();
    public static long realtimeMaxSize = 5L * 1024 * 1024;
    public static long realtimeFileSize = 1024L * 1024;

    public static boolean isVipEnabled() {
        return vipEnabled;
    }

    public static boolean isVipTag(String tag) {
        return tag != null && vipTags.contains(tag);
    }

    public static boolean isRealtimeEnabled() {
        return vipEnabled;
    }

    public static long getRealtimeMaxSize() {
        return realtimeMaxSize;
    }

    public static long getRealtimeFileSize() {
        return realtimeFileSize;
    }
}
