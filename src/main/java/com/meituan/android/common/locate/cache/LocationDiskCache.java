package com.meituan.android.common.locate.cache;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;

/**
 * The last fix kept on disk: this process's own copy, else the one shared by the app's processes.
 */
public final class LocationDiskCache {
    private static final LocationDiskCache INSTANCE = new LocationDiskCache();

    public static LocationDiskCache getInstance() {
        return INSTANCE;
    }

    public MtLocation readLocation(Context context) {
        MtLocation location = LocationCacheUtils.loadLocateCache(context);
        return location != null ? location : LocationCacheUtils.loadMultiProCache(context);
    }
}
