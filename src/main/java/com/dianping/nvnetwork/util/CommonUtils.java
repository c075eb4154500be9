package com.dianping.nvnetwork.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * Request and device facts used when picking a channel.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** A fork URL asks to be sent down the fork (tunnel) channel: it carries "_fork=1". */
    public static boolean isForkUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains("_fork=1");
    }

    public static boolean is64Bit() {
        return Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }
}
