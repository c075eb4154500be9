package com.meituan.passport.utils;

import com.meituan.passport.api.PassportApiService;
import com.meituan.passport.plugins.IdProvider;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.plugins.RestAdapterHook;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

/**
 * The passport server API. It is built once on the base URL (setBaseUrl; a test points it at a
 * local server) with the host's interceptors and call factory from the RestAdapterHook. The
 * callers reach it under several getter names; all return the same service.
 */
public final class ApiServiceProvider {
    private static volatile String baseUrl = "https://passport.example/";
    private static volatile PassportApiService service;

    private ApiServiceProvider() {
    }

    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        service = null;
    }

    public static PassportApiService getApiService() {
        if (service == null) {
            synchronized (ApiServiceProvider.class) {
                if (service == null) {
                    Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
                    RestAdapterHook hook = PluginRegistry.getInstance().getRestAdapterHook();
                    if (hook != null) {
                        if (hook.getCallFactory() != null) {
                            builder.callFactory(hook.getCallFactory());
                        }
                        if (hook.getInterceptors() != null) {
                            for (Interceptor2 interceptor : hook.getInterceptors()) {
                                builder.addInterceptor(interceptor);
                            }
                        }
                    }
                    service = builder.build().create(PassportApiService.class);
                }
            }
        }
        return service;
    }

    public static PassportApiService getService() {
        return getApiService();
    }

    public static PassportApiService getApi() {
        return getApiService();
    }

    public static PassportApiService getPassportApi() {
        return getApiService();
    }

    public static PassportApiService getAccountApi() {
        return getApiService();
    }

    public static PassportApiService getLoginApi() {
        return getApiService();
    }

    public static PassportApiService getOneKeyLoginApi() {
        return getApiService();
    }

    public static PassportApiService getOneKeyApiService() {
        return getApiService();
    }

    public static PassportApiService getOauthApi() {
        return getApiService();
    }

    public static PassportApiService getVerifyApi() {
        return getApiService();
    }

    public static PassportApiService getPageApi() {
        return getApiService();
    }

    public static String getClientId() {
        return "android";
    }

    /** The device parameter of the account lookups (the device id). */
    public static String getDeviceParam() {
        return getDeviceId();
    }

    public static String getDeviceId() {
        IdProvider provider = PluginRegistry.getInstance().getIdProvider();
        String id = provider == null ? null : provider.getId();
        return id == null ? "" : id;
    }
}
