/*
 * Turns a caller's log parameters, or a point-cloud fix, into a string map and hands it to
 * BabelReporter.report. Both paths build a fresh ConcurrentHashMap on each call, so the caller's
 * own map is never the one passed on.
 */
package com.meituan.android.common.locate.platform.logs;

import android.content.Context;
import android.location.Location;

import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends location log records (with their log type) through the location Babel report.
 */
public final class LocationLogReporter {
    private LocationLogReporter() {
    }

    public static void report(Context context, Map<String, String> params, int logType) {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // ConcurrentHashMap rejects null keys and values, so such pairs are dropped
                // instead of throwing.
                if (entry.getKey() != null && entry.getValue() != null) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // Put after the copy, so it replaces any "logType" the caller's params carried.
        map.put("logType", String.valueOf(logType));
        BabelReporter.report(map);
    }

    /** A fix of the point cloud. */
    public static void reportPointCloud(Location location) {
        if (location == null) {
            return;
        }
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put("pointCloud", LogUtils.locationToJson(location, System.currentTimeMillis()).toString());
        BabelReporter.report(map);
    }
}
