/*
 * Singleton-cache factory that StoreAsyncTask hands to FingerprintHolder. create() builds a
 * FingerprintManager from the shared application context, a new FingerprintData and the HTTP
 * client registered as "default".
 */
package com.sankuai.kga.init.main.io;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.sankuai.kga.fingerprint.FingerprintData;

public final class FingerprintManagerProvider extends com.meituan.android.singleton.SingletonCache {
    public FingerprintManagerProvider() {
    }

    @Override
    public Object create() {
        return new FingerprintManager(com.meituan.android.singleton.ContextHolder.context, new FingerprintData(), com.meituan.android.singleton.HttpClientProvider.getHttpClient("default"));
    }
}
