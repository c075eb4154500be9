/*
 * Finds and caches one MApiService for the process. getService asks ServiceLoaderManager for the
 * IMapiServiceProvider implementations registered under a fixed key. It calls createService on the
 * first provider and keeps the result in service, so later calls skip the lookup.
 */
package com.dianping.mapi.msi;

import android.content.Context;
import android.support.annotation.Nullable;

import com.dianping.dataservice.mapi.MApiService;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.List;

public final class MapiServiceLoader {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(1035886739833355623L);
    }

    public static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final MapiServiceLoader instance = new MapiServiceLoader();
    }

    public static MapiServiceLoader getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1754334)) {
            return (MapiServiceLoader) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1754334);
        }
        return SingletonHolder.instance;
    }

    /**
     * Cached after the first successful creation. While the lookup yields nothing, it stays null
     * and each call retries.
     */
    public MApiService service;

    @Nullable
    public final MApiService getService(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1831883)) {
            return (MApiService) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1831883);
        }
        if (service == null) {
            try {
                List<IMapiServiceProvider> providerList =
                        ServiceLoaderManager.loadServices(IMapiServiceProvider.class, "common_mapi_service_provider");
                // Only the first provider is used; a null or empty list leaves service null.
                if (providerList != null && providerList.size() > 0) {
                    service = providerList.get(0).createService(context);
                }
            } catch (Throwable e) {
                // Any failure, including one thrown by createService, is printed and turned into a
                // null result rather than rethrown.
                e.printStackTrace();
                service = null;
            }
        }
        return service;
    }
}
