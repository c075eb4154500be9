package com.sankuai.meituan.kernel.net;

import okhttp3.OkHttpClient;

/**
 * Adjusts the OkHttp builder of a client made by HttpClientProvider.createClient.
 */
public interface OkHttpConfigurator {
    void onOkHttpBuild(OkHttpClient.Builder builder);
}
