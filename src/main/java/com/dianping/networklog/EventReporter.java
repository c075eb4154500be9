package com.dianping.networklog;

import com.dianping.networklog.statistics.LoganReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Storage events: whether a space's "full" event is still to be reported today, and when each
 * space started being used.
 */
public final class EventReporter {

    private EventReporter() {
    }

    public static final Map<Integer, Boolean> reportFull = new ConcurrentHashMap<>();
    public static final Map<Integer, Boolean> realtimeReportFull = new ConcurrentHashMap<>();
    public static final Map<String, Long> timestamps = new ConcurrentHashMap<>();

    public static void report(int event) {
        LoganReporter.getInstance().add("logan_event_" + event, 1);
    }

    public static boolean shouldReportFull(int logType) {
        Boolean value = reportFull.get(logType);
        return value == null || value;
    }

    public static void setReportFull(int logType, boolean report) {
        reportFull.put(logType, report);
        if (report) {
            long now = TimeUtils.currentTimeMillis();
            timestamps.put("logan_seperate_space_used_time" + getSpaceId(logType), now);
            timestamps.put("logan_seperate_space_available_time", now);
        }
    }

    public static void setRealtimeReportFull(int logType, boolean report) {
        realtimeReportFull.put(logType, report);
    }

    /** A type with its own space is its own id; all others share the common space 99. */
    public static int getSpaceId(int logType) {
        return LoganConfig.hasTypeSpace(logType) ? logType : 99;
    }

    public static long getTimestamp(String key) {
        Long value = timestamps.get(key);
        return value == null ? TimeUtils.currentTimeMillis() : value;
    }
}
