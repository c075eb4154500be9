package com.meituan.android.httpdns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * The app's HTTP DNS resolver for OkHttp, built with Builder.
 */
public class HttpDnsResolver extends BaseDnsResolver implements Dns {
    public HttpDnsResolver(DnsConfig2 config, DnsResolver2 localResolver, DnsResolver httpResolver, DnsCallback cache, IDnsListener listener) {
        super(config, localResolver, httpResolver, cache, listener);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return resolve(hostname);
    }

    public static class Builder {
        public DnsCallback cache;
        public boolean enabled;
        public DnsConfig2 config;

        public Builder setDnsCache(DnsCallback cache) {
            this.cache = cache;
            return this;
        }

        public Builder enable() {
            this.enabled = true;
            return this;
        }

        public HttpDnsResolver build(Context context) {
            DnsConfig2 base = config != null ? config : DnsConfig2.DEFAULT;
            DnsConfig2 own = new DnsConfig2(base.serverUrl, enabled && base.enabled, base.timeoutMillis);
            if (context != null) {
                NetworkStateReceiver.initNetworkStateReceiver(context);
            }
            DnsResolver resolver = new DnsResolver(own, NetUtils.getNetState(context), new DnsDataProvider(), new ContextHelper(context));
            return new HttpDnsResolver(own, new DnsResolver2(), resolver, cache != null ? cache : new DnsCache(),
                    DnsListenerFactory.createListener(context));
        }
    }
}
