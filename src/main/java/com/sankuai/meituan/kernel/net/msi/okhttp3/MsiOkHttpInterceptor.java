/*
 * Lets each request through unchanged and logs the status code and URL of any answer with a code
 * of 500 or above.
 */
package com.sankuai.meituan.kernel.net.msi.okhttp3;

import com.sankuai.meituan.kernel.net.msi.log.MsiNetLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Logs MSI responses with a server error code.
 */
public final class MsiOkHttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Example: 503 is logged and 404 is not; the response is returned either way.
        if (response.code() >= 500) {
            MsiNetLogger.logError("server error " + response.code() + ", url is " + chain.request().url());
        }
        return response;
    }
}
