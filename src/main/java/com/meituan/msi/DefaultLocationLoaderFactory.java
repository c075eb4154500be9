/*
 * Builds a location source by asking the service loader for creators registered under
 * "msi_location_loader_creator" and delegating to the first one. If none are found, it falls back
 * to a loader that does nothing.
 */
package com.meituan.msi;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.msi.api.location.MsiLocationLoaderCreator;
import com.meituan.msi.location.MsiLocationLoaderFactory;
import com.meituan.msi.location.MsiLocationSource;
import com.meituan.msi.provider.LocationLoaderConfig;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.List;

public final class DefaultLocationLoaderFactory implements MsiLocationLoaderFactory {
    @Override // com.meituan.msi.location.MsiLocationLoaderFactory
    public final MsiLocationSource createLoader(Activity activity, @NonNull LocationLoaderConfig locationLoaderConfig) {
        List loadServices = ServiceLoaderManager.loadServices(MsiLocationLoaderCreator.class, "msi_location_loader_creator");
        // A null list and an empty list both lead to EmptyLocationLoader. When several creators
        // exist only index 0 is used, so the list order decides which one wins.
        if (loadServices != null && loadServices.size() > 0) {
            return ((MsiLocationLoaderCreator) loadServices.get(0)).createLocationLoader(activity, locationLoaderConfig);
        }
        return new EmptyLocationLoader();
    }
}
