/*
 * Gives static shortcuts to HttpClientProvider's call factories, by key or by NetParam.
 */
package com.sankuai.meituan.kernel.net.impl;

import com.meituan.android.singleton.HttpClientProvider;
import com.sankuai.meituan.kernel.net.NetParam;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * The initialised network stack's call factories, by key or by config.
 */
public final class CallFactoryProvider {
    private CallFactoryProvider() {
    }

    public static RawCall.Factory forKey(String key) {
        return HttpClientProvider.getCallFactory(key);
    }

    public static RawCall.Factory forNetParam(NetParam netParam) {
        // A NetParam without a config gives null, not the default factory.
        return netParam.config == null ? null : HttpClientProvider.getCallFactory(netParam.config);
    }
}
