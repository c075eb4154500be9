/*
 * Prepares the HTTP request implementation behind a "request" call before it runs, in the same way
 * ConnectSocketHook prepares sockets. handle either calls init() on an InitializableApi or passes
 * RequestApi.configure the user agent, the service URL, the debug-build flag and a list of
 * interceptors. The static getUserAgent and buildServiceUrl helpers are shared with
 * ConnectSocketHook, so both calls use the same header and URL.
 */
package com.meituan.msc.modules.api.msi.hook;

import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.utils.HttpUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.api.msi.MscMsiApi;
import com.meituan.msc.modules.devtools.DevToolsManager;
import com.meituan.msc.modules.update.AppPackageInfo;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.InitializableApi;
import com.sankuai.meituan.kernel.net.msi.RequestApi;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.ArrayList;

/**
 * Request API 的拦截器
 */
public final class RequestHook extends MscMsiApi<Object> {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2188239748584669849L);
    }

    @Override
    public final String getApiName() {
        return "request";
    }

    @Override
    public final Object convertData(Object data) {
        return data;
    }

    @Override
    public final void handle(ApiRequest request) {
        IMsiApi apiImpl = request.getApiImpl();

        InitializableApi initApi = null;
        RequestApi requestApi = null;
        // Only InitializableApi and RequestApi are configured. Any other implementation, or one
        // whose isInitialized() or isConfigured() returns true, returns without configuring anything.
        if (apiImpl instanceof InitializableApi) {
            // The InitializableApi test runs first, so an implementation that is both kinds is
            // initialized and never configured.
            initApi = (InitializableApi) apiImpl;
            if (initApi.isInitialized()) return;
        } else if (apiImpl instanceof RequestApi) {
            requestApi = (RequestApi) apiImpl;
            if (requestApi.isConfigured()) return;
        } else {
            return;
        }

        boolean isDebugApk = MSCConfig.isDebugApk();
        DevToolsManager devToolsManager = getRuntime().getModule(DevToolsManager.class);

        // The list holds the dev tools network interceptor only when the runtime has a
        // DevToolsManager module and that module returns an interceptor; otherwise configure
        // receives an empty list. Only the configure path uses it.
        final ArrayList<Interceptor> interceptors = new ArrayList<>();
        if (devToolsManager != null) {
            MSCEnvHelper.getContext();
            Interceptor modelApiInterceptor = devToolsManager.getNetworkInterceptor();
            if (modelApiInterceptor != null) {
                interceptors.add(modelApiInterceptor);
            }
        }

        if (initApi != null) {
            new com.meituan.network.request.a();
            getUserAgent();
            buildServiceUrl(getRuntime().getAppPackageInfo());
            initApi.init();
        } else if (requestApi != null) {
            requestApi.configure(getUserAgent(), buildServiceUrl(getRuntime().getAppPackageInfo()), isDebugApk, interceptors);
        }
    }

    /**
     * The agent comes from the shared UserAgentManager and is passed through
     * HttpUtils.toValidHeaderValue so that it can be sent as an HTTP header value.
     */
    public static String getUserAgent() {
        return HttpUtils.toValidHeaderValue(UserAgentManager.getInstance().buildUserAgent());
    }

    /**
     * info must not be null. The app id and version fill the two placeholders of the format in
     * that order; without app info the result is an empty string.
     */
    public static String buildServiceUrl(AppPackageInfo info) {
        if (info.hasAppInfo()) {
            return String.format("https://app.example/%s/%s/service",
                    info.getAppId(),
                    info.getVersion());
        }
        return "";
    }
}
