package com.dianping.nvtunnelkit.utils;

import android.content.Context;

/**
 * Whether this app may use the long-connection tunnels: only when the tunnel switch is on (the
 * system property "nvtunnel.available" is "true"); the tunnel servers are not reachable otherwise.
 */
public final class TunnelKitUtils {

    private TunnelKitUtils() {
    }

    public static boolean isTunnelAvailable(Context context) {
        return Boolean.parseBoolean(System.getProperty("nvtunnel.available", "false"));
    }
}
