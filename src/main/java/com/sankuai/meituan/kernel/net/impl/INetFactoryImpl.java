/*
 * Implements INetFactory on OkHttpClientRegistry. init must run first: it keeps the base info,
 * creates the network status, sets up the registry, NetGlobals and the control tunnel. Named call
 * factories are built lazily and cached per key; "oknv" goes through the NV network service once
 * the registry knows a context. Config-based factories and createClient clients are built anew on
 * each call, over clients the registry keeps. appendAnalyzeParams and BaseInfoConfig read the base
 * info at call time, so later changes to it show up in the values they return.
 */
package com.sankuai.meituan.kernel.net.impl;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.meituan.passport.cyberidentity.service.CyberIdentityHandler;
import com.meituan.passport.dialogs.TargetDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.kernel.net.CallFactoryConfig;
import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.kernel.net.NetParam;
import com.sankuai.meituan.kernel.net.NetworkStatus;
import com.sankuai.meituan.kernel.net.OkHttpConfigurator;
import com.sankuai.meituan.kernel.net.base.NetConfig;
import com.sankuai.meituan.kernel.net.base.NetGlobals;
import com.sankuai.meituan.kernel.net.NetBaseInfo;
import com.sankuai.meituan.kernel.net.singleton.OkHttpClientRegistry;
import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.factory.RawCallFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The network stack behind HttpClientProvider (ServiceLoader "kernel"): named okhttp call
 * factories over OkHttpClientRegistry ("oknv" over the NV network service), the app's base info
 * for NetGlobals, the network state and the net controller started once the tunnel is up.
 */
public class INetFactoryImpl implements INetFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Read by NetGlobals' listener (TargetDispatcher.isConnected). */
    public volatile NetworkStatus networkStatus;
    /**
     * appendAnalyzeParams copies it into a local once, so one call sees a single base info even if
     * init runs meanwhile.
     */
    public volatile NetBaseInfo baseInfo;
    /**
     * Holds factories built by key. A key is added at most once, so every caller of that key then
     * gets the same factory.
     */
    private final Map<String, RawCall.Factory> factories = new ConcurrentHashMap<>();

    @Override
    public void init(Application application, NetBaseInfo netConfig) {
        // These two fields are set before NetGlobals.init, which receives this object through
        // TargetDispatcher.
        this.baseInfo = netConfig;
        this.networkStatus = new NetworkStatus(application);
        // The registry is set up before anything asks it for a context or a client.
        OkHttpClientRegistry.init(application);
        NetGlobals.init(application, new BaseInfoConfig(netConfig), new TargetDispatcher(this, 0));
        // The controller starts after the tunnel (CyberIdentityHandler.initNetController).
        NetControlTunnel.initTunnel(application, new CyberIdentityHandler(application, 0));
    }

    @Override
    public RawCall.Factory getCallFactory(String key) {
        if (TextUtils.isEmpty(key)) {
            // Null and empty keys both mean "defaultokhttp".
            key = "defaultokhttp";
        }
        RawCall.Factory factory = factories.get(key);
        if (factory == null) {
            // Locking on the map makes two threads that miss at once build the factory only once.
            // The lock-free get is the fast path for cached keys.
            synchronized (factories) {
                factory = factories.get(key);
                if (factory == null) {
                    Context context = OkHttpClientRegistry.getInstance().getContext();
                    boolean oknv = "oknv".equals(key);
                    // For example, "oknv" asked before the registry has a context gets a plain
                    // OkHttp3 factory over the registry's "oknv" client. That factory is not
                    // cached, so a later call after init builds and keeps the NV-backed one.
                    factory = oknv && context != null ? createOknv(context)
                            : OkHttp3CallFactory.create(OkHttpClientRegistry.getInstance().getClient(key));
                    // Before the app context is known, "oknv" is served plainly and made again later.
                    if (!oknv || context != null) {
                        factories.put(key, factory);
                    }
                }
            }
        }
        return factory;
    }

    /**
     * "oknv": calls go through the NV network service (the shark fork service with its tunnel,
     * failover, cache and reports); the okhttp 2 client is the factory's own fallback.
     */
    private static RawCall.Factory createOknv(Context context) {
        // Connect, read and write timeouts are 30 seconds each.
        com.squareup.okhttp.OkHttpClient client = new com.squareup.okhttp.OkHttpClient();
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);
        com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory factory = com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory.create(
                client, new NVDefaultNetworkService.Builder(context).build());
        // The factory is switched to send calls through the NV service rather than the OkHttp 2
        // client.
        factory.setUseNv(true);
        return factory;
    }

    @Override
    public RawCall.Factory getCallFactory(CallFactoryConfig config) {
        // Nothing is cached here. The registry client is chosen by NetParam.key, so configs of the
        // same class share one client, and a null config uses "okdefault".
        return OkHttp3CallFactory.create(OkHttpClientRegistry.getInstance().getClient(new NetParam(config)));
    }

    @Override
    public RawCallFactory getClient() {
        // The cast holds because "defaultokhttp" is never "oknv", so its factory comes from
        // OkHttp3CallFactory.create, which createClient returns as a RawCallFactory.
        return (RawCallFactory) getCallFactory("defaultokhttp");
    }

    @Override
    public RawCallFactory createClient(OkHttpConfigurator configurator) {
        // Starts from the "okdefault" client's builder, so only the configurator's changes differ.
        // A null configurator gives a client with the same settings.
        OkHttpClient.Builder builder = OkHttpClientRegistry.getInstance().getClient("okdefault").newBuilder();
        if (configurator != null) {
            configurator.onOkHttpBuild(builder);
        }
        return OkHttp3CallFactory.create(builder.build());
    }

    /** Adds the analytics query parameters (uuid, channel, version) that the url lacks. */
    @Override
    public String appendAnalyzeParams(String url) {
        NetBaseInfo info = baseInfo;
        // A null or empty url, or no base info yet (before init), returns the url unchanged.
        if (TextUtils.isEmpty(url) || info == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs such as "mailto:..." have no query to extend and are returned as given.
        if (uri.isOpaque()) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon();
        // Each parameter is checked against the original uri, so values already there are kept.
        // For example, a url with uuid=x, channel c and version name 1.0 gains utm_source=c,
        // utm_medium=android and version_name=1.0 after uuid=x.
        appendIfAbsent(uri, builder, "uuid", info.getUuid());
        appendIfAbsent(uri, builder, "utm_source", info.getChannel());
        appendIfAbsent(uri, builder, "utm_medium", "android");
        appendIfAbsent(uri, builder, "version_name", info.getVersionName());
        return builder.build().toString();
    }

    private static void appendIfAbsent(Uri uri, Uri.Builder builder, String name, String value) {
        // Empty values are skipped rather than added as blank parameters.
        if (!TextUtils.isEmpty(value) && uri.getQueryParameter(name) == null) {
            builder.appendQueryParameter(name, value);
        }
    }

    /** The base info as the NetConfig that NetGlobals hands to the network layer. */
    static final class BaseInfoConfig implements NetConfig {
        /**
         * Read on each call, so changes in the base info show through. A null info gives "" for
         * uuid, channel and device id.
         */
        private final NetBaseInfo info;

        BaseInfoConfig(NetBaseInfo info) {
            this.info = info;
        }

        @Override
        public String getUuid() {
            return info == null ? "" : info.getUuid();
        }

        @Override
        public String token() {
            // Token, user id, app key, network name and process name always come back as empty
            // strings from this config.
            return "";
        }

        @Override
        public Object getExtra() {
            return null;
        }

        @Override
        public String getUserId() {
            return "";
        }

        @Override
        public String getAppKey() {
            return "";
        }

        @Override
        public String getChannel() {
            return info == null ? "" : info.getChannel();
        }

        @Override
        public String getNetworkName() {
            return "";
        }

        /**
         * Network type, error code and duration are always -1 here.
         */
        @Override
        public int getNetworkTypeCode() {
            return -1;
        }

        @Override
        public long getTimestamp() {
            // The current wall-clock time of each call, not a stored value.
            return System.currentTimeMillis();
        }

        @Override
        public String getDeviceId() {
            return info == null ? "" : info.getDeviceId();
        }

        @Override
        public String getProcessName() {
            return "";
        }

        @Override
        public int getErrorCode() {
            return -1;
        }

        @Override
        public long getDuration() {
            return -1;
        }
    }
}
