/*
 * Fetches the "oknv" factory from HttpClientProvider on every call and delegates the request to
 * it.
 */
package com.meituan.android.singleton;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public final class OknvCallFactory implements RawCall.Factory {

    @Override
    public final RawCall get(Request request) {
        return HttpClientProvider.getCallFactory("oknv").get(request);
    }
}
