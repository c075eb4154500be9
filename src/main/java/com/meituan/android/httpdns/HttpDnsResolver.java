/*
 * Adapts the HTTP DNS lookup to OkHttp's Dns interface and assembles its parts. Builder.build
 * makes one DnsConfig of its own, which the resolver and the server client share, so a later
 * change to its enabled flag takes effect on the next lookup. The network broadcast receiver is
 * registered and the app's listener is chosen at build time.
 */
package com.meituan.android.httpdns;

import android.content.Context;

import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * The app's HTTP DNS resolver for OkHttp, built with Builder.
 */
public class HttpDnsResolver extends BaseDnsResolver implements Dns {
    public HttpDnsResolver(DnsConfig config, LocalDnsResolver localResolver, DnsResolver httpResolver, DnsCallback cache, IDnsListener listener) {
        super(config, localResolver, httpResolver, cache, listener);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return resolve(hostname);
    }

    public static class Builder {
        public DnsCallback cache;
        public boolean enabled;
        public DnsConfig config;

        public Builder setDnsCache(DnsCallback cache) {
            this.cache = cache;
            return this;
        }

        public Builder enable() {
            this.enabled = true;
            return this;
        }

        public HttpDnsResolver build(Context context) {
            DnsConfig base = config != null ? config : DnsConfig.DEFAULT;
            // HTTP DNS is on only if the builder called enable and the base config also allows it.
            DnsConfig own = new DnsConfig(base.serverUrl, enabled && base.enabled, base.timeoutMillis);
            if (context != null) {
                NetworkStateReceiver.initNetworkStateReceiver(context);
            }
            // The app config is followed only over the default config; a config set directly on
            // the builder is used as given.
            if (config == null && context != null) {
                followConfig(context, own);
            }
            DnsResolver resolver = new DnsResolver(own, NetUtils.getNetState(context), new DnsDataProvider(), new ContextHelper(context));
            return new HttpDnsResolver(own, new LocalDnsResolver(), resolver, cache != null ? cache : new DnsCache(),
                    DnsListenerFactory.createListener(context));
        }

        /**
         * Over the default config, the resolver follows the app's HTTP DNS config (ServiceLoader
         * "ConfigInit"): it is used once that config enables it.
         */
        private static void followConfig(Context context, final DnsConfig own) {
            List<IConfigInit> inits = ServiceLoaderManager.loadServices(IConfigInit.class, "ConfigInit");
            if (inits == null || inits.isEmpty()) {
                return;
            }
            final boolean allowed = own.enabled;
            // Lookups use the system resolver until the callback runs; then allowed true with
            // info.enable true turns HTTP DNS on, while a null info leaves it off.
            own.enabled = false;
            inits.get(0).init(context, null, new IConfigInit.ConfigCallback() {
                @Override
                public void onConfigLoaded(DnsConfig.DnsConfigInfo info) {
                    own.enabled = allowed && info != null && info.enable;
                }
            });
        }
    }
}
