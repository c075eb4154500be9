package com.dianping.sdk.pike;

import android.util.Log;

/**
 * Pike's log: debug lines to logcat, info and errors also to Logan (type 11).
 */
public final class PikeLog {

    private PikeLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        com.dianping.networklog.Logan.w("Pike/" + tag + " " + msg, 11);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
        com.dianping.networklog.Logan.w("Pike/" + tag + " " + msg + " " + e, 11);
    }
}
