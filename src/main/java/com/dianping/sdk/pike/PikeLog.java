/*
 * Static wrappers over android.util.Log: d and debug only reach logcat, while i, info, log and
 * both error forms also write the line to Logan with type 11, prefixed "Pike/" and the tag.
 */
package com.dianping.sdk.pike;

import android.util.Log;

/**
 * Pike's log: debug lines to logcat, info and errors also to Logan (type 11).
 */
public final class PikeLog {

    private PikeLog() {
    }

    public static void d(String tag, String msg) {
        // String.valueOf passes a null message on as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        com.dianping.networklog.Logan.w("Pike/" + tag + " " + msg, 11);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
        // The throwable is appended through its toString, so Logan gets its class and message but
        // not the stack trace.
        com.dianping.networklog.Logan.w("Pike/" + tag + " " + msg + " " + e, 11);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        com.dianping.networklog.Logan.w("Pike/" + tag + " " + msg, 11);
    }

    public static void error(String tag, String msg, Throwable e) {
        e(tag, msg, e);
    }

    public static String stackTraceOf(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
