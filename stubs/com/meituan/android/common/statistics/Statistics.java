// Small working replacement for the statistics SDK (outside SDK, no files in the tree): keeps the
// environment and gives the install a union id kept in SharedPreferences; no analytics server.
package com.meituan.android.common.statistics;

import android.content.Context;

import com.meituan.android.common.statistics.Interface.AbsEnvironment;

public final class Statistics {
    private static volatile Context context;
    private static volatile AbsEnvironment environment;
    private static volatile String appName;
    private static volatile String unionId;

    private Statistics() {
    }

    public static void initStatistics(Context ctx, AbsEnvironment env, String name) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        environment = env;
        appName = name;
        unionId = com.meituan.android.common.unionid.UnionIdHandler.getSingleInstance(context).getUnionIdFromLocal();
    }

    private static final java.util.Map<String, com.meituan.android.common.statistics.channel.Channel> channels =
            new java.util.concurrent.ConcurrentHashMap<>();

    /** The default reporting channel. */
    public static com.meituan.android.common.statistics.channel.Channel getChannel() {
        return getChannel("default");
    }

    /** The reporting channel of a business, made on first use. */
    public static com.meituan.android.common.statistics.channel.Channel getChannel(String name) {
        String key = name == null ? "default" : name;
        com.meituan.android.common.statistics.channel.Channel channel = channels.get(key);
        if (channel == null) {
            synchronized (channels) {
                channel = channels.get(key);
                if (channel == null) {
                    channel = new com.meituan.android.common.statistics.channel.Channel(key);
                    channels.put(key, channel);
                }
            }
        }
        return channel;
    }

    /** True once initStatistics ran. */
    public static boolean isInitialized() {
        return context != null;
    }

    /** The union id; empty before initStatistics. */
    public static String getUnionId() {
        String id = unionId;
        return id == null ? "" : id;
    }
}
