package com.meituan.msi.api.location;

import android.app.Activity;

import com.meituan.msi.location.MsiLocationSource;
import com.meituan.msi.provider.LocationLoaderConfig;

/**
 * Makes the location loaders of a host (registered as "msi_location_loader_creator").
 */
public interface MsiLocationLoaderCreator {
    MsiLocationSource createLocationLoader(Activity activity, LocationLoaderConfig config);
}
