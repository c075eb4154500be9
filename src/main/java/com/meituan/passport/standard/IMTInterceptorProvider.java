package com.meituan.passport.standard;

import com.dianping.nvnetwork.RxInterceptor;

import okhttp3.Interceptor;

/** The passport interceptors of the app's networks (found by the service loader). */
public interface IMTInterceptorProvider {
    Interceptor getShortInterceptor();

    RxInterceptor getLongInterceptor();

    boolean isMtcpEnabled();
}
