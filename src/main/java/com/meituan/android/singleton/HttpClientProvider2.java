package com.meituan.android.singleton;

import android.app.Application;

import com.sankuai.meituan.kernel.net.CallFactoryConfig;
import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.kernel.net.OkHttpConfigurator;
import com.sankuai.meituan.kernel.net.NetBaseInfo;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.factory.RawCallFactory;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.List;

/**
 * Process-wide HTTP call factories, served by the network stack (INetFactory) set up in init.
 */
public final class HttpClientProvider2 {
    public static volatile INetFactory netFactory;
    public static volatile boolean initialized;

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
        if (netFactory == null) {
            synchronized (HttpClientProvider2.class) {
                if (netFactory == null) {
                    List<INetFactory> factories = ServiceLoaderManager.loadServices(INetFactory.class, "kernel");
                    if (factories != null && !factories.isEmpty()) {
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
        return getCallFactory(key);
    }

    public static RawCallFactory createClient(OkHttpConfigurator configurator) {
        INetFactory factory = getNetFactory();
        return factory == null ? null : factory.createClient(configurator);
    }
}
