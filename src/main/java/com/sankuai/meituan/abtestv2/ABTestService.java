/*
 * Builds a Retrofit client for the A/B server on first use and shares it. setBaseUrl drops the
 * shared client, so the next getInstance builds one against the new URL. fetchStrategies hands the
 * caller the Call for one layer's strategies, and Gson turns the answer into ABTestResponseBody.
 */
package com.sankuai.meituan.abtestv2;

import com.sankuai.meituan.abtestv2.mode.ABTestResponseBody;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

/**
 * The A/B server: the strategies of one layer ("v2/strategies?layerId="). The base URL is a
 * setting.
 */
public final class ABTestService {
    /**
     * Read only when a new instance is built, so changing it alone does not move an existing
     * client.
     */
    private static volatile String baseUrl = "https://abtest.example/";
    private static volatile ABTestService instance;

    private final Api api;

    interface Api {
        @GET("v2/strategies")
        Call<ABTestResponseBody> fetchStrategies(@Query("layerId") String layerId);
    }

    private ABTestService(String url) {
        // The call factory is picked by its key "defaultokhttp".
        api = new Retrofit.Builder().baseUrl(url).callFactory("defaultokhttp")
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
    }

    public static ABTestService getInstance() {
        if (instance == null) {
            synchronized (ABTestService.class) {
                if (instance == null) {
                    // instance is volatile, so a thread that skips the lock never sees a
                    // half-built service.
                    instance = new ABTestService(baseUrl);
                }
            }
        }
        return instance;
    }

    /** Points the service at another server; the next getInstance uses it. */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        // The instance is cleared under the same class lock getInstance builds under. A service
        // already handed out keeps the old URL.
        instance = null;
    }

    public Call<ABTestResponseBody> fetchStrategies(String layerId) {
        return api.fetchStrategies(layerId);
    }
}
