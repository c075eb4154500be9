package com.meituan.android.common.locate.platform.logs;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts of reverse-geo lookups by source and result type, with their total time.
 */
public final class GeoStats {
    private static volatile GeoStats instance;
    public final ConcurrentHashMap<String, AtomicLong> counts = new ConcurrentHashMap<>();
    public final AtomicLong systemGeoTime = new AtomicLong();

    public static GeoStats getInstance() {
        if (instance == null) {
            synchronized (GeoStats.class) {
                if (instance == null) {
                    instance = new GeoStats();
                }
            }
        }
        return instance;
    }

    /** One system Geocoder lookup that took the given milliseconds and ended with geoType. */
    public void recordSystemGeo(long time, int geoType) {
        systemGeoTime.addAndGet(time);
        AtomicLong count = counts.get("sys_" + geoType);
        if (count == null) {
            counts.putIfAbsent("sys_" + geoType, new AtomicLong());
            count = counts.get("sys_" + geoType);
        }
        count.incrementAndGet();
        Logger.log("GeoStats system geo type=" + geoType + " time=" + time);
    }
}
