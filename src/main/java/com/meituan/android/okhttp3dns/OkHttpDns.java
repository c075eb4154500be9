/*
 * Lets OkHttp resolve hostnames through the shared HTTP DNS resolver: lookup passes each hostname
 * to the inherited resolve and returns its result unchanged. The nested builder replaces every
 * unset collaborator with a default and reads the current network state. Given a non-null context,
 * it also registers the network-state receiver before constructing the instance.
 */
package com.meituan.android.okhttp3dns;

import android.content.Context;

import com.meituan.android.httpdns.BaseDnsResolver;
import com.meituan.android.httpdns.ContextHelper;
import com.meituan.android.httpdns.DnsCache;
import com.meituan.android.httpdns.DnsCallback;
import com.meituan.android.httpdns.DnsConfig;
import com.meituan.android.httpdns.DnsDataProvider;
import com.meituan.android.httpdns.DnsListenerFactory;
import com.meituan.android.httpdns.DnsResolver;
import com.meituan.android.httpdns.LocalDnsResolver;
import com.meituan.android.httpdns.IDnsListener;
import com.meituan.android.httpdns.NetState;
import com.meituan.android.httpdns.NetUtils;
import com.meituan.android.httpdns.NetworkStateReceiver;
import com.meituan.android.paladin.PaladinReporter;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

@Deprecated
public final class OkHttpDns extends BaseDnsResolver implements Dns {
    //上报本类的资源id
    static {
        // Runs once at class initialization; reportId catches every Throwable, so reporting cannot
        // stop this class from loading.
        PaladinReporter.reportId(240146103415779277L);
    }

    public OkHttpDns(DnsConfig config, LocalDnsResolver localResolver, DnsResolver resolver, DnsCallback dnsCallback, IDnsListener listener) {
        super(config, localResolver, resolver, dnsCallback, listener);
    }

    @Override
    public final List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return resolve(hostname);
    }

    /**
     * Only config has a setter; store, resolver, cache and listener are public fields a caller may
     * assign before build.
     */
    public static final class DnsResolverBuilder {
        public DnsConfig config;
        public LocalDnsResolver store;
        public DnsResolver resolver;
        public DnsCache cache;
        public IDnsListener listener;

        public final DnsResolverBuilder setConfig(DnsConfig config) {
            this.config = config;
            return this;
        }

        public final OkHttpDns build(Context context) {
            if (this.config == null) {
                this.config = DnsConfig.DEFAULT;
            }
            if (this.store == null) {
                this.store = new LocalDnsResolver();
            }
            NetState netState = NetUtils.getNetState(context);
            if (context != null) {
                NetworkStateReceiver.initNetworkStateReceiver(context);
            }
            // Created after the config default is applied, so the default resolver always gets a
            // non-null config together with the network state read above.
            if (this.resolver == null) {
                this.resolver = new DnsResolver(this.config, netState, new DnsDataProvider(), new ContextHelper(context));
            }
            if (this.cache == null) {
                this.cache = new DnsCache();
            }
            if (this.listener == null) {
                this.listener = DnsListenerFactory.createListener(context);
            }
            // The cache fills the constructor's callback argument.
            return new OkHttpDns(this.config, this.store, this.resolver, this.cache, this.listener);
        }
    }
}
