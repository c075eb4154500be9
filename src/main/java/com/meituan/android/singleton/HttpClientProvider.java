/*
 * Central access to the network stack. init records one INetFactory and initialises it.
 * getNetFactory falls back to the first service registered under "kernel" when init has not run.
 * Every call-factory getter delegates to that factory, or returns null when there is none. For
 * Apache HttpClient callers, three nested holders each wrap one call factory in
 * ApacheHttpClientAdapter inside a static initialiser, so each adapter is built once, on first use
 * of its holder.
 */
package com.meituan.android.singleton;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.CallFactoryConfig;
import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.kernel.net.OkHttpConfigurator;
import com.sankuai.meituan.kernel.net.NetBaseInfo;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.factory.RawCallFactory;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import org.apache.http.client.HttpClient;

import java.util.List;

public final class HttpClientProvider {

    public static final String KEY_DEFAULT = "default";
    public static final String KEY_UUID = "uuid";

    public static ChangeQuickRedirect changeQuickRedirect;


    public static final class UuidHttpClientHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Built from the call factory registered under KEY_UUID; with no network stack available,
         * the adapter receives null.
         */
        public static HttpClient client;

        static {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            client = PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1124321)
                    ? (HttpClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1124321)
                    : new ApacheHttpClientAdapter(HttpClientProvider.getClient(KEY_UUID));
        }

    }

    /**
     * Reached only through getDefaultHttpClient, and built from the "okhttp" call factory;
     * getHttpClient has no key for it.
     */
    public static final class OkHttpClientHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static HttpClient client;

        static {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            client = PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4101833)
                    ? (HttpClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4101833)
                    : new ApacheHttpClientAdapter(HttpClientProvider.getClient("okhttp"));
        }

    }

    /**
     * Serves KEY_DEFAULT, but is built from the call factory named "defaultokhttp", not one named
     * "default".
     */
    public static final class DefaultHttpClientHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static HttpClient client;

        static {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            client = PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2063768)
                    ? (HttpClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2063768)
                    : new ApacheHttpClientAdapter(HttpClientProvider.getClient("defaultokhttp"));
        }

    }

    public static HttpClient getHttpClient(String key) {
        // 做 Robust patch 仅补丁使用的部分
        Object[] objArr = { key };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11841070))
            return (HttpClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11841070);

        // A null key throws NullPointerException. Any key other than the two constants, such as
        // "okhttp", throws IllegalArgumentException.
        if (key.equals(KEY_DEFAULT)) {
            return DefaultHttpClientHolder.client;
        } else if (key.equals(KEY_UUID)) {
            return UuidHttpClientHolder.client;
        } else {
            throw new IllegalArgumentException("key:" + key + "not supported");
        }
    }

    public static HttpClient getDefaultHttpClient() {
        // 做 Robust patch 仅补丁使用的部分
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12011797))
            return (HttpClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12011797);

        return OkHttpClientHolder.client;
    }

    // Process-wide HTTP call factories, served by the network stack (INetFactory) set up in init.
    public static volatile INetFactory netFactory;
    public static volatile boolean initialized;

    /**
     * Only the first successful call takes effect; later calls return without touching the factory
     * they are given. netFactory is assigned before factory.init, so if init throws, initialized
     * stays false and a later call retries with its own factory. Meanwhile getNetFactory can
     * already return the factory before its init has finished.
     */
    public static synchronized void init(Application application, INetFactory factory, NetBaseInfo netConfig) {
        if (initialized) {
            return;
        }
        netFactory = factory;
        factory.init(application, netConfig);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The stack given to init; before that, the one ServiceLoader names under "kernel". */
    public static INetFactory getNetFactory() {
        // Double-checked locking on the volatile field, using the same class lock that init holds.
        // When no service is found, the field stays null and the lookup repeats on every later
        // call.
        if (netFactory == null) {
            synchronized (HttpClientProvider.class) {
                if (netFactory == null) {
                    List<INetFactory> factories = ServiceLoaderManager.loadServices(INetFactory.class, "kernel");
                    if (factories != null && !factories.isEmpty()) {
                        // Only the first service in the returned list is used; any others are
                        // ignored.
                        netFactory = factories.get(0);
                    }
                }
            }
        }
        return netFactory;
    }

    public static RawCall.Factory getCallFactory(String key) {
        INetFactory factory = getNetFactory();
        return factory == null ? null : factory.getCallFactory(key);
    }

    public static RawCall.Factory getCallFactory(CallFactoryConfig config) {
        INetFactory factory = getNetFactory();
        return factory == null ? null : factory.getCallFactory(config);
    }

    public static RawCallFactory getClient() {
        INetFactory factory = getNetFactory();
        return factory == null ? null : factory.getClient();
    }

    public static RawCall.Factory getClient(String key) {
        // Same result as getCallFactory(key), including null when no network stack is available.
        return getCallFactory(key);
    }

    public static RawCallFactory createClient(OkHttpConfigurator configurator) {
        INetFactory factory = getNetFactory();
        // Delegates to the network stack, or returns null when none is available.
        return factory == null ? null : factory.createClient(configurator);
    }
}
