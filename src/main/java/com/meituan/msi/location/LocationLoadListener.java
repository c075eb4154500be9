package com.meituan.msi.location;

import android.support.v4.content.Loader;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.msi.provider.LocationLoaderConfig;

/**
 * Hands each fix of the classic location loader to its MSILocationLoader: a null fix is reported
 * as a failure (status 7, client exception).
 */
public final class LocationLoadListener implements Loader.OnLoadCompleteListener<MtLocation> {
    private final MSILocationLoader loader;
    private final LocationLoaderConfig config;

    public LocationLoadListener(MSILocationLoader loader, LocationLoaderConfig config) {
        this.loader = loader;
        this.config = config;
    }

    @Override
    public void onLoadComplete(Loader<MtLocation> source, MtLocation location) {
        if (location == null) {
            loader.handleLocationResult(7, null, null, config);
        } else {
            loader.handleLocationResult(location.getStatusCode(), location, null, config);
        }
    }
}
