package com.dianping.nvnetwork.shark.monitor.util;

import android.text.TextUtils;

import com.dianping.nvnetwork.NetworkConfig;

/**
 * Sorts a host into the channel that carries it: 1 the long-link (tunnel) hosts, 4 the others
 * (short links), 0 unknown.
 */
public final class CategoryUtil {

    private CategoryUtil() {
    }

    public static int getCategory(String host) {
        if (TextUtils.isEmpty(host)) {
            return 0;
        }
        for (String tunnelHost : NetworkConfig.getInstance().getTunnelHosts()) {
            if (tunnelHost.startsWith(host)) {
                return 1;
            }
        }
        return 4;
    }
}
