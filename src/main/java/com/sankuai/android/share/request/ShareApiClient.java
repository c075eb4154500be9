/*
 * Holds one lazily created Retrofit client for the share service and turns a business type plus a
 * report-params string into a share-info call that has not yet run. getInstance builds the client
 * on first use. createShareInfoCall puts the two strings in a map under buType and params and
 * passes it to IShareRequestApi, leaving execution and response handling to the caller.
 */
package com.sankuai.android.share.request;

import com.sankuai.common.utils.CollectionUtils;


import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.HashMap;

public final class ShareApiClient {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6965311573810949034L);
    }

    /**
     * volatile, so a thread that sees a non-null value in getInstance's unlocked check also sees a
     * fully built retrofit field.
     */
    public static volatile ShareApiClient instance;
    public Retrofit retrofit;

    public ShareApiClient() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8063672)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8063672);
            return;
        }
        // The base URL, the shared HTTP client from HttpClientHolder and the Gson converter are
        // fixed here; every call made through this client inherits them.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.share.example/")
                .callFactory(com.sankuai.android.share.util.HttpClientHolder.getHttpClient())
                .addConverterFactory(com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory.create())
                .build();
    }

    public static ShareApiClient getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14250187)) {
            return (ShareApiClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14250187);
        }
        // The outer test skips the lock once the instance exists; the inner test stops two threads
        // that both saw null from each building a client.
        if (instance == null) {
            synchronized (ShareApiClient.class) {
                if (instance == null) {
                    instance = new ShareApiClient();
                }
            }
        }
        return instance;
    }

    public final Call<ResponseBody> createShareInfoCall(String businessType, String reportParams) {
        Object[] objArr = {businessType, reportParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7155241)) {
            return (Call) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7155241);
        }
        HashMap params = CollectionUtils.mapOf("buType", businessType, "params", reportParams);
        // A new interface proxy is created on each call; no request goes out until the caller
        // executes or enqueues the returned Call.
        return retrofit.create(IShareRequestApi.class).shareInfo(params);
    }
}
