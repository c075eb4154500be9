package com.sankuai.android.share.common.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.share.bean.PTCustomConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches and remote settings of the share SDK (filled from its config); each has the default
 * the SDK runs with when no config arrived.
 */
public final class ShareEnvUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** Report WeChat share sensor events. */
    public static volatile boolean wechatSensorEnabled;
    /** Check whether WeChat blocks a shared link. */
    public static volatile boolean wechatBanCheckEnabled;
    /** Refresh poster configs from the server. */
    public static volatile boolean posterUpdateEnabled;
    public static volatile boolean posterSupported = true;
    public static volatile boolean redirectShareIdEnabled;
    public static volatile boolean gridStyle;
    public static volatile boolean compressEnabled = true;
    public static volatile boolean channelLchEnabled;
    public static volatile List<PTCustomConfig> ptCustomConfigs = new ArrayList<>();
    public static volatile List<String> enabledKeys = new ArrayList<>();

    private ShareEnvUtils() {
    }

    public static boolean isSupported() {
        return posterSupported;
    }

    public static boolean isRedirectShareIdEnabled() {
        return redirectShareIdEnabled;
    }

    public static boolean isGridStyle() {
        return gridStyle;
    }

    public static boolean isCompressEnabled() {
        return compressEnabled;
    }

    public static boolean isChannelLchEnabled() {
        return channelLchEnabled;
    }

    public static List<PTCustomConfig> getPTCustomConfigs() {
        return ptCustomConfigs;
    }

    /** Channel keys whose custom configs are on. */
    public static List<String> getEnabledKeys() {
        return enabledKeys;
    }
}
