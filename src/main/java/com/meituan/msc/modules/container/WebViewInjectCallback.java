/*
 * Receives the result of injecting base resources into a WebView during preload. On success it
 * closes the preInjectWebViewResource trace and marks the first WebView preload finished. On
 * failure it reports load error 105002 through the runtime's page renderer.
 */
package com.meituan.msc.modules.container;

import com.meituan.msc.modules.engine.ImportResultReceiver;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.page.render.webview.WebViewFirstPreloadStateManager;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.util.perf.PerfMonitor;

public final class WebViewInjectCallback implements ImportResultReceiver {
    public final MSCRuntime runtime;

    public WebViewInjectCallback(MSCRuntime runtime) {
        this.runtime = runtime;
    }

    @Override
    public final void onReceiveValue(Object value) {
        PerfMonitor.tracer.endEvent("preInjectWebViewResource").submit();
        MSCLogger.info("injectBaseInfoToWebView", "preloadBasePackage step4 success");
        WebViewFirstPreloadStateManager.getInstance().markPreloadFinished();
    }

    @Override
    public final void onFailure(Exception e) {
        MSCLogger.info("injectBaseInfoToWebView", "preloadBasePackage step4 exit");
        // rollbackLoadErrorReportFix selects the path: onLoadError when it is on, reportLoadError
        // with the appId when it is off; either way the preload is not marked finished.
        if (MSCHornRollbackConfig.get().rollbackLoadErrorReportFix) {
            runtime.pageRenderer.onLoadError(105002, e);
        } else {
            runtime.pageRenderer.reportLoadError(runtime.getAppId(), 105002, e);
        }
    }
}
