/*
 * Creates location-loading callbacks bound to the master locator. createLocator wraps the business
 * id and MasterLocatorSingleton's locator in a DefaultLocationLoaderFactory. LocateClient is a
 * LocationClient over a LocationCacheManager that adds only a patch hook to its constructor.
 */
package com.meituan.android.singleton;

import com.meituan.android.common.locate.LocationCacheManager;
import com.meituan.android.common.locate.LocationClient;
import com.meituan.android.privacy.locate.LocateCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LocateHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final class LocateClient extends LocationClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LocateClient(final LocationCacheManager locationCacheManager) {
            // super must run first, so the patch hook here can act only after the LocationClient
            // has been set up.
            super(locationCacheManager);
            Object[] objArr = { locationCacheManager };
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2734097)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2734097);
            }
        }
    }

    static {
        new SingletonCache<LocationClient>() {

            @Override
            public final LocationClient create() {
                return new LocateClient(MasterLocatorSingleton.getMasterLocator());
            }
        };
    }

    public static LocateCallback createLocator(String bid) {

        Object[] objArr = { bid };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13258464)) {
            return (LocateCallback) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13258464);
        }

        // Without a patch, each call returns a new factory for the given bid, while all of them
        // share the one master locator.
        return new DefaultLocationLoaderFactory(bid, MasterLocatorSingleton.getMasterLocator());
    }
}
