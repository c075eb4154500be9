package com.sankuai.meituan.kernel.net.utils;

import android.content.Context;

import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Runs a risk interceptor (request signing, the 418 verification) only while the anti-crawl check
 * is on (NetRiskChecker, MTRisk's MT switch) and the net control config uses it: the risk
 * component, or for server-sent events the verify-and-retry.
 */
public final class RiskCheckInterceptor implements Interceptor {
    private final Context context;
    private final Interceptor risk;
    private final boolean sse;

    public RiskCheckInterceptor(Context context, Interceptor risk, boolean sse) {
        this.context = context;
        this.risk = risk;
        this.sse = sse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        boolean used = sse ? NetControlTunnel.isRiskRetryOnSseEnabled() : NetControlTunnel.isRiskComponentEnabled();
        if (context != null && used && NetRiskChecker.checkRisk(context)) {
            return risk.intercept(chain);
        }
        return chain.proceed(chain.request());
    }
}
