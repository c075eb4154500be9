/*
 * Routes each request either to a lazily resolved delegate factory or to an OkHttp-backed
 * fallback, choosing per call by HttpClientProvider.isInitialized(). Each instance is built from
 * either a key or a NetParam, and that choice decides both the registry client behind the fallback
 * and the CallFactoryProvider lookup that fills the delegate. The delegate is resolved once and
 * then reused. After the delegate first serves a request, the fallback is dropped.
 */
package com.sankuai.meituan.kernel.net.impl;

import com.meituan.android.singleton.HttpClientProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.NetParam;
import com.sankuai.meituan.kernel.net.singleton.OkHttpClientRegistry;
import com.sankuai.meituan.kernel.net.utils.DpMonitorUtil;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * Serves calls through an OkHttp client until HttpClientProvider reports initialised, then
 * through a delegate from CallFactoryProvider.
 */
public final class FallbackCallFactory implements RawCall.Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set to null after the first delegated call.
     */
    public OkHttp3CallFactory fallbackFactory;
    /**
     * Volatile so that the double-checked lock publishes a fully assigned delegate to other
     * threads.
     */
    public volatile RawCall.Factory delegate;

    public NetParam netParam;

    /**
     * Each constructor sets one of key and netParam and sets the other to null.
     */
    public String key;

    public FallbackCallFactory(String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = FallbackCallFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2268475)) {
            PatchProxy.accessDispatch(args, this, redirect, 2268475);
            return;
        }
        this.key = key;
        netParam = null;
        fallbackFactory = OkHttp3CallFactory.create(OkHttpClientRegistry.getInstance().getClient("okdefault"));
    }

    public FallbackCallFactory(NetParam netParam) {
        Object[] args = {netParam};
        ChangeQuickRedirect redirect = FallbackCallFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10011589)) {
            PatchProxy.accessDispatch(args, this, redirect, 10011589);
            return;
        }
        this.netParam = netParam;
        key = null;
        fallbackFactory = OkHttp3CallFactory.create(OkHttpClientRegistry.getInstance().getClient(netParam));
    }

    @Override
    public final RawCall get(Request request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = FallbackCallFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12660371)) {
            return (RawCall) PatchProxy.accessDispatch(args, this, redirect, 12660371);
        }
        RawCall.Factory fallbackFactory0 = null;
        // Before initialisation the delegate is not looked up at all. After initialisation, a
        // delegate that resolves to null still falls through to the fallback.
        if (HttpClientProvider.isInitialized()) {
            fallbackFactory0 = getDelegateFallbackCallFactory();
            if (fallbackFactory0 != null) {
                fallbackFactory = null;
                return fallbackFactory0.get(request);
            }
        }
        DpMonitorUtil.log(
                "网络库尚未完成初始化，获取兜底网络通道，key=" + key + ", netParm=" + netParam);
        fallbackFactory0 = fallbackFactory;
        // The fallback field is null once a delegate has been used, so if a later call reaches
        // this point, the caller receives null.
        if (fallbackFactory0 == null) {
            return null;
        }
        return fallbackFactory0.get(request);
    }

    private RawCall.Factory getDelegateFallbackCallFactory() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = FallbackCallFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5313467)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(args, this, redirect, 5313467);
        }
        // The unlocked read keeps the common path free of locking. The second read inside the lock
        // stops two threads from both calling CallFactoryProvider.
        if (delegate == null) {
            synchronized (this) {
                if (delegate == null) {
                    // A key takes precedence over a NetParam. If the lookup yields null, delegate
                    // stays null and the lookup is retried on the next call.
                    if (key != null) {
                        delegate = CallFactoryProvider.forKey(key);
                    } else if (netParam != null) {
                        delegate = CallFactoryProvider.forNetParam(netParam);
                    }
                }
            }
        }
        return delegate;
    }
}
