package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.BasicRawResponse;

import java.io.IOException;

/**
 * Sees each request of a Retrofit before its call factory does, and may change the request or the
 * raw response.
 */
public interface Interceptor {
    BasicRawResponse intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        BasicRawResponse proceed(Request request) throws IOException;
    }
}
