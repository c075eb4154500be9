/*
 * Finds the host's IPassportOperationProvider through the service loader and caches it in a static
 * field. getToken, logRequest and logResponse each go through getProvider and quietly do nothing,
 * or return "", when no provider is found. Later calls reuse the cached provider once one has been
 * found.
 */
package com.meituan.passport.standard.utils;

import com.meituan.passport.standard.interfaces.IPassportOperationProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

public final class PassportProviderHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until a lookup succeeds. A failed lookup stores nothing, so each later call
     * searches again.
     */
    public static IPassportOperationProvider provider;

    public static String getToken() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8689733)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8689733);
        }
        IPassportOperationProvider operationProvider = getProvider();
        // Without a provider the token is "", never null from this method.
        return operationProvider != null ? operationProvider.getToken() : "";
    }

    /**
     * Loads the implementations registered under the key "passport.operation.provider" and keeps
     * the first one. Any loader exception counts as no implementations found.
     */
    public static IPassportOperationProvider getProvider() {
        List loadServices;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6607178)) {
            return (IPassportOperationProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6607178);
        }
        if (provider != null) {
            return provider;
        }
        try {
            loadServices = com.sankuai.meituan.serviceloader.ServiceLoaderManager.loadServices(IPassportOperationProvider.class, "passport.operation.provider");
        } catch (Exception e) {
            loadServices = null;
        }
        // With several implementations registered, list order alone decides which one wins.
        if (!com.sankuai.common.utils.CollectionUtils.isEmpty(loadServices) && loadServices.size() > 0) {
            provider = (IPassportOperationProvider) loadServices.get(0);
        }
        return provider;
    }

    public static void logResponse(String str, int i, HashMap hashMap) {
        Object[] objArr = {"com.meituan.passport.standard:networkplugin", str, Integer.valueOf(i), hashMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10418240)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10418240);
            return;
        }
        System.currentTimeMillis();
        IPassportOperationProvider operationProvider = getProvider();
        if (operationProvider != null) {
            // Passes the URL, code and map through unchanged; no provider means the call is
            // dropped.
            operationProvider.logResponse(str, i, hashMap);
        }
    }

    public static void logRequest(String str, int i, HashMap hashMap) {
        Object[] objArr = {"com.meituan.passport.standard:networkplugin", str, Integer.valueOf(i), hashMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11299707)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11299707);
            return;
        }
        IPassportOperationProvider operationProvider = getProvider();
        if (operationProvider != null) {
            // Same pass-through as logResponse, using the request hook.
            operationProvider.logRequest(str, i, hashMap);
        }
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8874150033391112699L);
    }
}
