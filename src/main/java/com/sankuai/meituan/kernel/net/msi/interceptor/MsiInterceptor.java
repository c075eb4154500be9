package com.sankuai.meituan.kernel.net.msi.interceptor;

import com.sankuai.meituan.kernel.net.msi.log.MsiNetLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * First interceptor of the MSI clients: logs requests that fail with an I/O error.
 */
public final class MsiInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (IOException e) {
            MsiNetLogger.logError("request failed, url is " + chain.request().url() + ": " + e);
            throw e;
        }
    }

    /** One instance is shared by all MSI clients. */
    public static final class Holder {
        private static final MsiInterceptor INSTANCE = new MsiInterceptor();

        private Holder() {
        }

        public static MsiInterceptor getInstance() {
            return INSTANCE;
        }
    }
}
