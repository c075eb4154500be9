package com.meituan.android.common.locate;

/**
 * A client of the location SDK over a cache manager.
 */
public class LocationClient {
    protected final LocationCacheManager cacheManager;

    public LocationClient(LocationCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    /** The latest fix known, or null. */
    public MtLocation getLastLocation() {
        return cacheManager == null ? null : cacheManager.getLastMtLocation();
    }
}
