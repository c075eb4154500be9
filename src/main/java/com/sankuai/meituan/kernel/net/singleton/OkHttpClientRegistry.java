package com.sankuai.meituan.kernel.net.singleton;

import android.content.Context;

import com.sankuai.meituan.kernel.net.NetParam;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The process's okhttp clients: one base client ("okdefault") and one per key or config, all
 * sharing its connection pool and dispatcher.
 */
public final class OkHttpClientRegistry {
    private static final OkHttpClientRegistry INSTANCE = new OkHttpClientRegistry();

    private final Map<String, OkHttpClient> clients = new ConcurrentHashMap<>();
    private volatile OkHttpClient base;
    private volatile Context context;

    private OkHttpClientRegistry() {
    }

    public static OkHttpClientRegistry getInstance() {
        return INSTANCE;
    }

    /** Keeps the app context; run once at start (StoreAsyncTask). */
    public static void init(Context context) {
        if (context != null) {
            INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public Context getContext() {
        return context;
    }

    private OkHttpClient base() {
        if (base == null) {
            synchronized (this) {
                if (base == null) {
                    base = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return base;
    }

    public OkHttpClient getClient(String key) {
        if (key == null || "okdefault".equals(key)) {
            return base();
        }
        OkHttpClient client = clients.get(key);
        if (client == null) {
            synchronized (this) {
                client = clients.get(key);
                if (client == null) {
                    client = base().newBuilder().build();
                    clients.put(key, client);
                }
            }
        }
        return client;
    }

    /** The client of a config, built once with the config's onOkHttpBuild. */
    public OkHttpClient getClient(NetParam netParam) {
        if (netParam == null || netParam.config == null) {
            return base();
        }
        String key = netParam.key();
        OkHttpClient client = clients.get(key);
        if (client == null) {
            synchronized (this) {
                client = clients.get(key);
                if (client == null) {
                    OkHttpClient.Builder builder = base().newBuilder();
                    netParam.config.onOkHttpBuild(builder);
                    client = builder.build();
                    clients.put(key, client);
                }
            }
        }
        return client;
    }
}
