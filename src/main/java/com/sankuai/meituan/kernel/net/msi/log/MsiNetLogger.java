package com.sankuai.meituan.kernel.net.msi.log;

import android.util.Log;

import com.dianping.networklog.Logan;

/**
 * Error log of the MSI network APIs.
 */
public final class MsiNetLogger {
    private MsiNetLogger() {
    }

    public static void logError(String message) {
        Log.e("MsiNet", message);
        Logan.w("msi_net:" + message, 3);
    }
}
