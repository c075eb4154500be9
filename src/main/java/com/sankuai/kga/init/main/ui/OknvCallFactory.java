/*
 * Delegates each request to the call factory registered under "oknv" in HttpClientProvider,
 * looking that factory up again on every get rather than caching it.
 */
package com.sankuai.kga.init.main.ui;

import com.sankuai.meituan.retrofit2.Request;

public final class OknvCallFactory implements com.sankuai.meituan.retrofit2.raw.RawCall.Factory {

    @Override
    public final com.sankuai.meituan.retrofit2.raw.RawCall get(Request request) {
        return com.meituan.android.singleton.HttpClientProvider.getCallFactory("oknv").get(request);
    }
}
