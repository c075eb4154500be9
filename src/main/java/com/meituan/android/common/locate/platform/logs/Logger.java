/*
 * Every overload ends in LogUtils.log; the level forms only prefix the text, e.g. log("fix", 3)
 * writes "[3] fix", while log(msg) adds no prefix at all.
 */
package com.meituan.android.common.locate.platform.logs;

import android.location.Location;

import com.meituan.android.common.locate.util.LogUtils;

/**
 * Leveled log lines of the locators (level 1 detail .. 3 error), written through LogUtils.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String msg) {
        LogUtils.log(msg);
    }

    public static void log(String msg, int level) {
        LogUtils.log("[" + level + "] " + msg);
    }

    public static void logWithLevel(String msg, int level) {
        log(msg, level);
    }

    public static void logError(String msg) {
        log(msg, 3);
    }

    public static void logLocation(Location location, String from, String extra, int level) {
        // A null extra adds nothing; otherwise the extra follows after one space.
        log(from + " " + LogUtils.locationToJson(location, System.currentTimeMillis()) + (extra == null ? "" : " " + extra), level);
    }

    public static void record(String msg) {
        // Without a level, record uses level 2.
        log(msg, 2);
    }

    public static void record(String msg, int level) {
        log(msg, level);
    }

    public static void recordWithLevel(String msg, int level) {
        log(msg, level);
    }
}
