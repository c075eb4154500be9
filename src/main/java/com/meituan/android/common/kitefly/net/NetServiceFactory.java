/*
 * Hands out INetService implementations created from one Retrofit instance shared across the
 * process. The Retrofit is built on first use under a class lock, with a fixed localhost base URL
 * and the call factory named "defaultokhttp", and is then reused by later calls. Before the local
 * code runs, each PatchProxy check is consulted, and when it reports support the dispatched result
 * is returned instead.
 */
package com.meituan.android.common.kitefly.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;

public final class NetServiceFactory {
    /**
     * Volatile so that a thread reading it outside the lock sees a fully built instance once
     * another thread has assigned it.
     */
    public static volatile Retrofit retrofit;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static INetService getNetService() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12586108)) {
            return (INetService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12586108);
        }
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        Retrofit current;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect3, 13237545)) {
            current = (Retrofit) PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect3, 13237545);
        } else {
            // Lazily builds the shared Retrofit instance (double-checked locking).
            if (retrofit == null) {
                synchronized (NetServiceFactory.class) {
                    // Checked again under the lock because another thread may have built the
                    // instance between the outer check and entering the block, and without this a
                    // second instance would be built and overwrite the first.
                    if (retrofit == null) {
                        Object[] objArr3 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                        Retrofit built;
                        if (PatchProxy.isSupport(objArr3, null, changeQuickRedirect4, 11191)) {
                            built = (Retrofit) PatchProxy.accessDispatch(objArr3, null, changeQuickRedirect4, 11191);
                        } else {
                            built = new Retrofit.Builder().baseUrl("http://localhost/").callFactory("defaultokhttp").build();
                        }
                        retrofit = built;
                    }
                }
            }
            current = retrofit;
        }
        // Only the Retrofit is cached, and create is invoked again on every call to this method.
        return current.create(INetService.class);
    }
}
