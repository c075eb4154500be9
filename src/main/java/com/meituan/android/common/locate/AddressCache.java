/*
 * Holds up to 32 reverse-geocoded addresses in a process-wide LRU cache keyed by the base-32
 * geohash of the fix, so fixes in one geohash cell share an address.
 */
package com.meituan.android.common.locate;

import android.util.LruCache;

import com.meituan.android.common.locate.model.Geohash;

/**
 * Addresses already looked up, keyed by the fix's geohash, so nearby fixes reuse one answer.
 */
public final class AddressCache {
    private static final AddressCache INSTANCE = new AddressCache();
    private final LruCache<String, GeoAddress> cache = new LruCache<>(32);

    public static AddressCache getInstance() {
        return INSTANCE;
    }

    private static String key(MtLocation location) {
        return Geohash.from(location.getLatitude(), location.getLongitude()).toBase32String();
    }

    public void put(MtLocation location, GeoAddress address) {
        if (location != null && address != null) {
            // A null location or address is ignored. A later address for the same cell replaces
            // the earlier one.
            cache.put(key(location), address);
        }
    }

    public GeoAddress get(MtLocation location) {
        return location == null ? null : cache.get(key(location));
    }
}
