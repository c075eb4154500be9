package com.sankuai.meituan.kernel.net.singleton;

import android.content.Context;

import com.meituan.android.risk.mtretrofit.interceptors.RiskInterceptor;
import com.sankuai.meituan.kernel.net.NetParam;
import com.sankuai.meituan.kernel.net.httpDns.HttpDnsConfigurer;
import com.sankuai.meituan.kernel.net.utils.RiskCheckInterceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The process's okhttp clients: one base client ("okdefault", with HTTP DNS) and one per key or
 * config, all sharing its connection pool, dispatcher and resolver; the keyed clients, and those of
 * configs that enable risk, sign their requests.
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
            boolean first = INSTANCE.context == null;
            INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (first) {
                // Clients made before the context was known lack HTTP DNS and risk: made again.
                synchronized (INSTANCE) {
                    INSTANCE.base = null;
                    INSTANCE.clients.clear();
                }
            }
        }
    }

    public Context getContext() {
        return context;
    }

    private OkHttpClient base() {
        if (base == null) {
            synchronized (this) {
                if (base == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS);
                    // Host lookups go through HTTP DNS once the app context is known.
                    if (context != null) {
                        HttpDnsConfigurer.applyHttpDns(builder, context);
                    }
                    base = builder.build();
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
                    client = withRisk(base().newBuilder()).build();
                    clients.put(key, client);
                }
            }
        }
        return client;
    }

    /** Request signing and the 418 verification, behind the risk switches (RiskCheckInterceptor). */
    private OkHttpClient.Builder withRisk(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new RiskCheckInterceptor(context, new RiskInterceptor(context), false));
    }

    /** The client of a config, built once with the config's onOkHttpBuild (and risk when it asks). */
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
                    client = (netParam.config.enableRisk() ? withRisk(builder) : builder).build();
                    clients.put(key, client);
                }
            }
        }
        return client;
    }
}
