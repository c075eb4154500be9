/*
 * Wraps a Retrofit service that fetches a config and saves an image, with the base URL chosen
 * between a test and a production address. The builder sets the URLs and the environment flag, and
 * the constructor copies them. init must run before fetchConfig or saveImage, because it creates
 * the service those methods call. Both methods return Observables that subscribe and deliver on
 * the computation scheduler.
 */
package com.meituan.android.edfu.cvlog.netservice;

import android.content.Context;

import com.meituan.android.edfu.cvlog.netservice.bean.ConfigResult;
import com.meituan.android.edfu.cvlog.netservice.bean.ImageResult;
import com.meituan.android.edfu.cvlog.netservice.bean.ImageSaveRequest;
import com.sankuai.meituan.retrofit2.Retrofit;

import rx.Observable;
import rx.schedulers.Schedulers;

public final class ScanClient {
    public String baseUrl = "https://mop.example/";
    public String testUrl;
    public String prodUrl = "https://mop.example/";
    public boolean useTestEnv = false;
    public ScanService scanService;

    public ScanClient(ScanClientBuilder builder) {
        // This overwrites the field's default, so prodUrl is null when useProdUrl was never called
        // on the builder.
        prodUrl = builder.prodUrl;
        testUrl = builder.testUrl;
        useTestEnv = builder.useTestEnv;
    }

    public final void init(Context context) {
        // With setUseTestEnv(true) and useTestUrl() the base URL is the test address; with the
        // flag true but no useTestUrl call, testUrl is still null here.
        baseUrl = useTestEnv ? testUrl : prodUrl;
        scanService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory.create())
                .callFactory(NetworkFactory.getCallFactory(context))
                .addInterceptor(new com.meituan.android.edfu.cvlog.netservice.RequestInterceptor())
                .addCallAdapterFactory(com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                .build()
                .create(ScanService.class);
    }

    public final Observable<ConfigResult> fetchConfig(String appKey, String appSecret) {
        // Both the request and the delivery of its result run on the computation scheduler, so
        // subscribers must not expect to be called on the main thread.
        return scanService.getConfig(appKey, appSecret).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation());
    }

    public final Observable<ImageResult> saveImage(ImageSaveRequest request) {
        return scanService.saveImage(request).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation());
    }

    public static final class ScanClientBuilder {
        public String prodUrl;
        public String testUrl;
        public boolean useTestEnv;

        public ScanClientBuilder() { }

        /**
         * build takes URLs only from these calls, so the matching one must be made for whichever
         * environment setUseTestEnv selects.
         */
        public final ScanClientBuilder useTestUrl() {
            this.testUrl = "http://ar-test.example";
            return this;
        }

        public final ScanClientBuilder useProdUrl() {
            this.prodUrl = "https://ar.example";
            return this;
        }

        public final ScanClientBuilder setUseTestEnv(boolean isTest) {
            this.useTestEnv = isTest;
            return this;
        }

        public final ScanClient build() {
            return new ScanClient(this);
        }
    }
}
