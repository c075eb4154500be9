/*
 * Holds a bounded history of location fixes in one shared instance: each non-null fix is copied
 * and appended, and once MAX_RECORDS are held the oldest is dropped first.
 */
package com.sankuai.meituan.location.core.collect;

import android.location.Location;

import java.util.ArrayDeque;

/**
 * Keeps the latest fixes of the locators for collection (at most MAX_RECORDS, oldest dropped).
 */
public final class CollectorManager {
    public static final int MAX_RECORDS = 20;
    private static final CollectorManager INSTANCE = new CollectorManager();

    private final ArrayDeque<Location> records = new ArrayDeque<>();

    private CollectorManager() {
    }

    public static CollectorManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        // With 20 records held, one is removed before the add, so the size stays at 20.
        if (records.size() >= MAX_RECORDS) {
            records.removeFirst();
        }
        records.addLast(new Location(location));
    }
}
