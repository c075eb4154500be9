package com.dianping.networklog;

/**
 * The clock of the storages; the same as TimeUtils.
 */
public final class TimeSource {

    private TimeSource() {
    }

    public static long now() {
        return TimeUtils.now();
    }

    public static long currentTimeMillis() {
        return TimeUtils.currentTimeMillis();
    }

    public static String getFileDate() {
        return TimeUtils.getDateFileName();
    }
}
