/*
 * Receives the outcome of the base-package WebView preload started by WebViewPreloadBaseTask. A
 * failure is reported under code 105002 through the task's engine. A success marks the
 * first-preload state as having the base package, then posts a WebViewPreloadRunnable for the
 * preload manager on the delayed executor.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.modules.engine.ImportResultReceiver;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.page.render.webview.WebViewFirstPreloadStateManager;
import com.meituan.msc.modules.page.render.webview.WebViewPreloadManager;
import com.meituan.msc.modules.page.render.webview.WebViewPreloadRunnable;
import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WebViewPreloadCallback implements ImportResultReceiver {
    /**
     * Needed only to reach the engine's error reporter and runtime info on failure.
     */
    public final WebViewPreloadBaseTask preloadTask;

    public WebViewPreloadCallback(WebViewPreloadBaseTask webViewPreloadBaseTask) {
        this.preloadTask = webViewPreloadBaseTask;
    }

    @Override
    public final void onFailure(Exception exc) {
        MSCLogger.info("webviewInjectBase", "preloadBasePackage step4 exit");
        // As in PackageLoadTask's config initialization, the rollback flag chooses between plain
        // error reporting and reporting that also carries the runtime info.
        if (MSCHornRollbackConfig.getInstance().getConfig().rollbackLoadErrorReportFix) {
            this.preloadTask.engine.errorReporter.reportError(105002, exc);
        } else {
            MSCRuntime mSCRuntime = this.preloadTask.engine;
            mSCRuntime.errorReporter.reportErrorWithInfo(mSCRuntime.getRuntimeInfo(), 105002, exc);
        }
    }

    @Override // com.meituan.msc.modules.engine.ImportResultReceiver
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        MSCLogger.info("webviewInjectBase", "preloadBasePackage step4 success");
        // The first-preload state is updated before the follow-up preload is posted.
        WebViewFirstPreloadStateManager.getInstance().onBasePackagePreloaded();
        WebViewPreloadManager preloadManager = WebViewPreloadManager.getInstance();
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = WebViewPreloadManager.changeQuickRedirect;
        // When the redirect reports support, it replaces the post of the follow-up runnable.
        if (PatchProxy.isSupport(args, preloadManager, redirect, 16326548)) {
            PatchProxy.accessDispatch(args, preloadManager, redirect, 16326548);
        } else {
            DelayedExecutor.post(new WebViewPreloadRunnable(preloadManager));
        }
    }
}
