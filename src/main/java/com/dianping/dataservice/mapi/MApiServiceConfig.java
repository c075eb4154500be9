/*
 * Static registry for the app's MApiServiceProvider: config() stores it and getProvider() returns
 * it. config must run before getProvider, which throws IllegalStateException while no provider is
 * stored.
 */
package com.dianping.dataservice.mapi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MApiServiceConfig {
    // Robust hot-fix hook; a loaded patch takes over the guarded method bodies
    public static ChangeQuickRedirect changeQuickRedirect;

    public static MApiServiceProvider provider;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4737238373756981928L);
    }

    public static MApiServiceProvider getProvider() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2113207)) {
            return (MApiServiceProvider) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2113207);
        }
        if (provider == null) {
            throw new IllegalStateException("must config MApiServiceProvider by MApiServiceConfig.config()");
        }
        return provider;
    }

    public static void config(MApiServiceProvider appProvider) {
        Object[] args = {appProvider};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4812913)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4812913);
            return;
        }
        // A null argument is ignored, so a provider once set cannot be cleared. A later non-null
        // call replaces it.
        if (appProvider != null) {
            provider = appProvider;
        }
    }

}
