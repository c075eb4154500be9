package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;

/**
 * One request on one transport (okhttp, NV tunnel...).
 */
public interface RawCall {
    RawResponse execute() throws IOException;

    void cancel();

    /** Makes a RawCall for a request; Retrofit takes one, or one named in HttpClientProvider. */
    interface Factory {
        RawCall get(Request request);
    }

    /** A factory that can route its calls through the MSI channel. */
    interface MsiFactory extends Factory {
        void setMsiEnabled(boolean enabled);
    }
}
