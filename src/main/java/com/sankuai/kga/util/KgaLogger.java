/*
 * Sends error, warning and info messages to Logan on every call. It mirrors them to logcat only
 * when debugEnabled is set and, for errors and warnings, when logLevel admits them. Debug output
 * goes to logcat alone.
 */
package com.sankuai.kga.util;

import android.util.Log;

import com.dianping.networklog.Logan;

import java.util.Locale;

/**
 * 日志输出。
 */
public final class KgaLogger {

    public static boolean debugEnabled;

    /**
     * Compared with the android.util.Log priority constants, so the INFO default lets errors and
     * warnings through, while setting ERROR would keep warnings out of logcat.
     */
    public static int logLevel = android.util.Log.INFO;

    public static int logError(String tag, String msg) {


            Logan.w(msg,3,new String[]{tag});

        
        
        if (logLevel <= Log.ERROR && debugEnabled) {
            return android.util.Log.e(tag, msg);
        } else {
            return 0;
        }
    }

    public static int logErrorWithThrowable(String tag, String msg, Throwable throwable) {
        Logan.w( msg + throwable.getMessage(),3,new String[]{tag});

        if (logLevel <= Log.ERROR && debugEnabled) {
            return android.util.Log.e(tag, msg, throwable);
        } else {
            return 0;
        }
    }
    public static int logWarning(String tag, String msg) {
        Logan.w(msg,3,new String[]{tag});
        if (logLevel <= Log.WARN && debugEnabled) {
            return Log.w(tag, msg);
        } else {
            return 0;
        }
    }

    /**
     * Checks only debugEnabled and ignores logLevel.
     */
    public static int logInfo(String tag, String msg){
        Logan.w(msg,3,new String[]{tag});
        if (debugEnabled) {
            return Log.i(tag, msg);
        }
        return 0;
    }

    /**
     * Formats with Locale.US only when args are given, so a message containing a percent sign and
     * no args is logged verbatim.
     */
    public static int logDebug(String tag, String msg, Object... args) {
        if (!debugEnabled) {
            return 0;
        }
        return args.length == 0
                ? Log.d(tag, msg)
                : Log.d(tag, String.format(Locale.US, msg, args));
    }
}
