/*
 * Supplies the shared FingerprintManager. getFingerprintManager calls get() on whichever
 * SingletonCache is currently installed, and setFingerprintManagerFactory swaps that cache. The
 * default cache builds a manager from ContextHolder's context, a FingerprintInfoProvider and the
 * default HTTP client from HttpClientProvider. After a swap, later calls return the new cache's
 * instance, while code that already obtained the old manager keeps it.
 */
package com.meituan.android.singleton;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile, so a replacement set on one thread is seen by getters on other threads.
     */
    public static volatile SingletonCache<FingerprintManager> fingerprintManagerFactory = new SingletonCache<FingerprintManager>() {
        @Override
        public final FingerprintManager create() {
            return new FingerprintManager(ContextHolder.getContext(),
                    new com.sankuai.meituan.fingerprint.FingerprintInfoProvider(),
                    HttpClientProvider.getHttpClient(HttpClientProvider.KEY_DEFAULT));
        }
    };

    // 可以用来替换默认的指纹获取方案
    public static void setFingerprintManagerFactory(SingletonCache<FingerprintManager> singletonCache) {
        // 做 Robust patch 仅补丁使用的部分
        Object[] objArr = { singletonCache };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1440531)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1440531);
            return;
        }

        fingerprintManagerFactory = singletonCache;
    }

    public static FingerprintManager getFingerprintManager() {
        // 做 Robust patch 仅补丁使用的部分
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3757648))
            return (FingerprintManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3757648);

        return fingerprintManagerFactory.get();
    }
}
