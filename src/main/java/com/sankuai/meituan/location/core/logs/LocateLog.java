package com.sankuai.meituan.location.core.logs;

import android.util.Log;

import com.dianping.networklog.Logan;

/**
 * The location log: logcat at the given level (android.util.Log levels), and the network log
 * when upload is asked for.
 */
public final class LocateLog {
    private LocateLog() {
    }

    public static void log(int level, String message, boolean upload) {
        Log.println(level, "Locate", message);
        if (upload) {
            Logan.w("Locate: " + message, 3);
        }
    }
}
