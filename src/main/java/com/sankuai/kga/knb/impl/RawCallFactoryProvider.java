/*
 * Supplies the web container's network module with a raw-call factory. The factory is taken once
 * from HttpClientProvider under the "defaultnvnetwork" key and then reused.
 */
package com.sankuai.kga.knb.impl;

import com.dianping.titans.shark.SharkManager;
import com.meituan.android.singleton.HttpClientProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RawCallFactoryProvider implements SharkManager.ISharkModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so the factory is shared by every instance. It is volatile, so a thread that sees it
     * non-null also sees the fully built factory.
     */
    public static volatile com.sankuai.meituan.retrofit2.raw.RawCall.Factory rawCallFactory;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(6311965118827579177L);
    }

    @Override
    public final com.sankuai.meituan.retrofit2.raw.RawCall.Factory getRawCallFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RawCallFactoryProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10812625)) {
            return (com.sankuai.meituan.retrofit2.raw.RawCall.Factory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10812625);
        }
        // Created lazily with double-checked locking
        if (rawCallFactory == null) {
            synchronized (this) {
                // This second check inside the lock stops a thread that waited on the lock from
                // replacing a factory another thread has just set.
                if (rawCallFactory == null) {
                    rawCallFactory = HttpClientProvider.getCallFactory("defaultnvnetwork");
                }
            }
        }
        return rawCallFactory;
    }
}
