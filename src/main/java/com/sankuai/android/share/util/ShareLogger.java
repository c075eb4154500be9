package com.sankuai.android.share.util;

import android.util.Log;

/**
 * Log of the share SDK, under the tag "share".
 */
public final class ShareLogger {
    private ShareLogger() {
    }

    public static void log(String msg) {
        Log.i("share", String.valueOf(msg));
    }
}
