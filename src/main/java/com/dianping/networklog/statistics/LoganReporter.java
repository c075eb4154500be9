/*
 * Keeps named counters in a concurrent map for the metrics reporter. Write and upload events
 * become counters whose key carries the type or code, and the last upload permission code is kept
 * as well.
 */
package com.dianping.networklog.statistics;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Logan's own metrics: counters by key, kept in memory for the metrics reporter to read.
 */
public final class LoganReporter {

    public static final class InstanceHolder {
        public static final LoganReporter INSTANCE = new LoganReporter();
    }

    public static LoganReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final ConcurrentMap<String, AtomicLong> counters = new ConcurrentHashMap<>();
    public volatile int lastUploadPermission;

    /**
     * putIfAbsent settles a race on a new key: a thread that loses uses the winner's counter, so
     * no addition is lost.
     */
    public final void add(String key, long value) {
        AtomicLong counter = counters.get(key);
        if (counter == null) {
            AtomicLong created = new AtomicLong();
            counter = counters.putIfAbsent(key, created);
            if (counter == null) {
                counter = created;
            }
        }
        counter.addAndGet(value);
    }

    public final long get(String key) {
        AtomicLong counter = counters.get(key);
        return counter == null ? 0 : counter.get();
    }

    /** count is the writer's result: bytes written, or a negative error code. */
    public final void reportWrite(int logType, int count) {
        // A success adds one to the count and the bytes to the byte total. A failure gets its own
        // key per code, e.g. type 3 with -4030 counts under "logan_write_fail_3_-4030".
        if (count >= 0) {
            add("logan_write_count_" + logType, 1);
            add("logan_write_bytes_" + logType, count);
        } else {
            add("logan_write_fail_" + logType + "_" + count, 1);
        }
    }

    public final void reportUploadStart() {
        add("logan_upload_start", 1);
    }

    public final void reportUploadPermission(int code) {
        // Volatile, so readers on other threads see the latest code.
        lastUploadPermission = code;
        add("logan_upload_permission_" + code, 1);
    }
}
