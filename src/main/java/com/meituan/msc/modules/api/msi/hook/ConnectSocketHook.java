/*
 * Prepares the WebSocket implementation behind a "connectSocket" call before it runs. handle takes
 * request.getApiImpl() and, unless it reports itself already set up, either calls init() on an
 * InitializableApi or passes a user agent and service URL to WebSocketApi.configure. Both values
 * come from RequestHook's static helpers, so socket and HTTP request setup use the same header and
 * URL format. convertData returns its input unchanged.
 */
package com.meituan.msc.modules.api.msi.hook;

import com.meituan.msc.modules.api.msi.MscMsiApi;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.InitializableApi;
import com.sankuai.meituan.kernel.net.msi.WebSocketApi;

public final class ConnectSocketHook extends MscMsiApi<Object> {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7473532550977318143L);
    }

    @Override
    public final String getApiName() {
        return "connectSocket";
    }

    @Override
    public final Object convertData(Object data) {
        return data;
    }

    @Override
    public final void handle(ApiRequest request) {
        IMsiApi apiImpl = request.getApiImpl();

        InitializableApi initApi = null;
        WebSocketApi webSocketApi = null;
        // Only InitializableApi and WebSocketApi are configured. Any other implementation, or one
        // whose isInitialized() or g() returns true, returns untouched.
        if (apiImpl instanceof InitializableApi) {
            initApi = (InitializableApi) apiImpl;
            if (initApi.isInitialized()) return;
        } else if (apiImpl instanceof WebSocketApi) {
            webSocketApi = (WebSocketApi) apiImpl;
            if (webSocketApi.isConfigured()) return;
        } else {
            return;
        }

        // The InitializableApi test runs first, so an implementation that is both kinds is
        // initialized and never configured.
        if (initApi != null) {
            new com.meituan.network.websocket.a();
            RequestHook.getUserAgent();
            RequestHook.buildServiceUrl(getRuntime().getAppPackageInfo());
            initApi.init();
        } else if (webSocketApi != null) {
            // The URL is built from the runtime's AppPackageInfo, and is empty when the package
            // has no app info.
            webSocketApi.configure(RequestHook.getUserAgent(), RequestHook.buildServiceUrl(getRuntime().getAppPackageInfo()));
        }
    }
}
