/*
 * Installed on the downloader's Retrofit instance: requests to one fixed host go to the manager's
 * optional interceptor, and all others go straight down the chain.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.BasicRawResponse;

import java.io.IOException;

public final class DdplusInterceptor implements Interceptor {
    public final RetrofitCallManager callManager;

    @Override // com.sankuai.meituan.retrofit2.Interceptor
    public final BasicRawResponse intercept(Interceptor.Chain chain) throws IOException {
        // Any exception here, including a null parse result or one thrown by the delegated
        // interceptor, is swallowed and the request falls through to the plain proceed below.
        try {
            String host = HttpUrl.parse(chain.request().url()).host();
            if (this.callManager.interceptor != null && host.equals("cdn.example")) {
                return this.callManager.interceptor.intercept(chain);
            }
        } catch (Exception unused) {
        }
        return chain.proceed(chain.request());
    }

    public DdplusInterceptor(RetrofitCallManager retrofitCallManager) {
        this.callManager = retrofitCallManager;
    }
}
