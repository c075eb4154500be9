/*
 * Returns the `RawCallFactory` used for HTTP calls. A patch routed through `PatchProxy` wins
 * first; otherwise the provider's existing client is used, or a new one is built.
 */
package com.sankuai.android.share.util;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.singleton.HttpClientProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.OkHttpConfigurator;
import com.sankuai.meituan.retrofit2.raw.factory.RawCallFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpClientHolder {
    /**
     * `PatchProxy` consults this hook; when `isSupport` is true, `accessDispatch` runs instead and
     * its result is returned unchanged.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class loads and reports this class's id.
        PaladinReporter.reportId(1931155397364935309L);
    }

    public static RawCallFactory getHttpClient() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15466694)) {
            return (RawCallFactory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15466694);
        }
        // Reuse the shared client if present, otherwise build one with 60-second timeouts
        return HttpClientProvider.getClient() != null ? HttpClientProvider.getClient() : HttpClientProvider.createClient(new OkHttpConfigurator() {
            @Override
            public final void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
                TimeUnit timeUnit = TimeUnit.SECONDS;
                // Connect, write and read are each capped at 60 seconds.
                builder.connectTimeout(60L, timeUnit).writeTimeout(60L, timeUnit).readTimeout(60L, timeUnit);
            }
        });
    }
}
