/*
 * Hands out the HTTP and WebSocket call factories used by the networking layer.
 * getRequestCallFactory returns the call factory from the MsiConfigHolder config when MSI is asked
 * for and the tunnel switch is on. Otherwise it returns a lazily created shared factory, built
 * from the registry's "request" config, after setting its MSI flag for this call. A second lazily
 * created factory wraps a default OkHttpClient, and WebSocket configs are built fresh on each
 * call. Both cached factories sit in volatile static fields guarded by the class lock.
 */
package com.sankuai.meituan.kernel.net.msi.callfactory;

import com.meituan.android.singleton.HttpClientProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.CallFactoryConfig;
import com.sankuai.meituan.kernel.net.WebSocketCallFactoryConfig;
import com.sankuai.meituan.kernel.net.msi.config.MsiConfigHolder;
import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

public final class CallFactories {

    /**
     * Filled once per process by getOriginRequestCallFactory; volatile so the unlocked null check
     * of the double-checked locking sees a fully built object.
     */
    public static volatile RawCall.Factory requestCallFactory;
    public static volatile com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory okHttpCallFactory;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RawCall.Factory getRequestCallFactory(boolean enableMsi) {
        // The boolean travels as a byte, 1 or 0, in the PatchProxy argument array; when a patch
        // claims this method id, its result is returned and the body below is skipped.
        Object[] args = {Byte.valueOf(enableMsi ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11349309)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11349309);
        }
        // a configured call factory takes over only when MSI is requested and the tunnel switch allows it
        RawCall.Factory config = MsiConfigHolder.getInstance().getConfig().getCallFactory();
        if(enableMsi && null != config && NetControlTunnel.isMsiPureSharkEnabled()) return config;

        RawCall.Factory origin = getOriginRequestCallFactory();
        // The origin factory is one shared object, so setting the MSI flag here changes it for
        // every holder of that factory until the next call sets it again; a factory that is not an
        // MsiFactory is returned untouched.
        if (origin instanceof RawCall.MsiFactory) {
            ((RawCall.MsiFactory) origin).setMsiEnabled(enableMsi);
        }
        return origin;
    }

    private static RawCall.Factory getOriginRequestCallFactory() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13231226)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13231226);
        }

        if (requestCallFactory == null) {
            synchronized (CallFactories.class) {
                if (requestCallFactory == null) {
                    requestCallFactory = createCallFactory("request");
                }
            }
        }
        return requestCallFactory;
    }

    public static RawCall.Factory createCallFactory(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, 9054843)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, 9054843);
        }
        CallFactoryConfig result = new CallFactoryRegistry().createFactory(type);

        // An unknown type string gets a null config from the registry, and that null is passed on
        // as is.
        return HttpClientProvider.getCallFactory(result);
    }

    public static RawCall.Factory getOkHttpCallFactory() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12920809)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12920809);
        }

        if (okHttpCallFactory == null) {
            synchronized (CallFactories.class) {
                if (okHttpCallFactory == null) {
                    // Built from a default OkHttpClient without the registry's dispatcher,
                    // timeouts or interceptors, and it shares the class lock with the request
                    // factory.
                    okHttpCallFactory = com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory
                            .create(new OkHttpClient());
                }
            }
        }
        return okHttpCallFactory;
    }

    public static WebSocketCallFactoryConfig getWebSocketCallFactory() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14648426)) {
            return (WebSocketCallFactoryConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14648426);
        }
        // The cast holds because the "webSocket" tag yields a WebSocketCallFactory; each call
        // returns a new config object.
        return (WebSocketCallFactoryConfig) new CallFactoryRegistry().createFactory("webSocket");
    }

}
