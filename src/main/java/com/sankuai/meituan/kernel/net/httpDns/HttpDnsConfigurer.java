/*
 * Installs an HTTP DNS resolver on a caller's OkHttp builder. It first registers the device id and
 * token with ReportIdentity, then builds an HttpDnsResolver over a DnsCache, and finally sets the
 * builder's Dns to a CyberIdentityHandler wrapping that resolver. The builder is changed in place
 * and returned for chaining.
 */
package com.sankuai.meituan.kernel.net.httpDns;

import android.content.Context;

import com.meituan.android.httpdns.ReportIdentity;
import com.meituan.android.httpdns.DnsCache;
import com.meituan.android.httpdns.HttpDnsResolver;
import com.meituan.passport.cyberidentity.service.CyberIdentityHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.base.NetGlobals;

import okhttp3.OkHttpClient;

public final class HttpDnsConfigurer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String[] TAGS = {
            "HttpDns",
    };

    public static OkHttpClient.Builder applyHttpDns(OkHttpClient.Builder builder, Context context) {
        Object[] args = {builder, context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch is registered under this id, it replaces the whole method body.
        if (PatchProxy.isSupport(args, null, redirect, 16263728)) {
            return (OkHttpClient.Builder) PatchProxy.accessDispatch(args, null, redirect, 16263728);
        }
        // Reads the device id and token from the global NetConfig, so NetGlobals must be
        // configured before this runs.
        ReportIdentity.init(NetGlobals.getNetConfig().getDeviceId(), NetGlobals.getNetConfig().token());

        HttpDnsResolver.Builder builder2 = new HttpDnsResolver.Builder();
        // The override only adds a lock on the cache instance around the inherited contains check.
        DnsCache cache = new DnsCache() {
            @Override
            public final synchronized boolean contains(String domain) {
                return super.contains(domain);
            }
        };
        builder2.setDnsCache(cache);
        builder2.enable();
        HttpDnsResolver logWriter = builder2.build(context);
        builder.dns(new CyberIdentityHandler(logWriter, 4));
        return builder;
    }
}
