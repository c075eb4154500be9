package com.meituan.msi.location;

import android.app.Activity;

import com.meituan.msi.provider.LocationLoaderConfig;

/**
 * Makes the location source of an API call.
 */
public interface MsiLocationLoaderFactory {
    MsiLocationSource createLoader(Activity activity, LocationLoaderConfig config);
}
