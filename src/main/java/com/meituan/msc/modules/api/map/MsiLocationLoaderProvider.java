/*
 * Adapts MSI location sources to MSC's loader interface. Each createLocationLoader call asks the
 * MSI factory for one source right away. The returned loader forwards start and stop to that
 * source, passing MSI's status, location and message straight into the MSC callback.
 */
package com.meituan.msc.modules.api.map;

import android.app.Activity;

import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.location.LocationCallback;
import com.meituan.msi.location.MsiLocationLoaderFactory;
import com.meituan.msi.location.MsiLocationSource;
import com.meituan.msi.provider.LocationLoaderConfig;

/**
 * The host's location loaders as MSI makes them (its loader factory, which picks the registered
 * loader creator), for MSC's own location needs such as data prefetch.
 */
public final class MsiLocationLoaderProvider implements ILocationLoaderProvider {
    private final MsiLocationLoaderFactory factory;

    public MsiLocationLoaderProvider(MsiLocationLoaderFactory factory) {
        this.factory = factory;
    }

    @Override
    public ILocationLoader createLocationLoader(Activity activity, LocationLoaderConfig config) {
        // One source per loader, made before any start, so stopLocation on this loader stops the
        // same source its startLocation began.
        final MsiLocationSource source = factory.createLoader(activity, config);
        return new ILocationLoader() {
            @Override
            public void startLocation(final ILocationCallback callback, String type) {
                source.startLocation(new LocationCallback() {
                    @Override
                    public void onLocationResult(int status, MsiLocation location, String message) {
                        // Status is handed on unchanged as the error code, with no mapping between
                        // MSI and MSC codes.
                        callback.onLocation(status, location, message);
                    }
                }, type);
            }

            @Override
            public void stopLocation() {
                source.stopLocation();
            }
        };
    }
}
