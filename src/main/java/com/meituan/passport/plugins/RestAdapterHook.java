package com.meituan.passport.plugins;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.List;

/**
 * How passport's requests go out: the host's interceptors and call factory.
 */
public abstract class RestAdapterHook {
    public abstract List<Interceptor> getInterceptors();

    public abstract RawCall.Factory getCallFactory();

    /** Which pipeline the host's call factory is: 1 for the host's own network stack. */
    public abstract int getRequestMode();
}
