package com.meituan.msc.modules.api.map;

import android.app.Activity;

import com.meituan.msi.provider.LocationLoaderConfig;

/** Makes location loaders of the host; null when the host has no location service. */
public interface ILocationLoaderProvider {
    ILocationLoader createLocationLoader(Activity activity, LocationLoaderConfig config);
}
