/*
 * Carries out a page preload for a PagePreloadTask. It stops if the runtime's AppConfigModule
 * lists pages and the requested path is not among them, uses the app's root path when the
 * requested path is empty, and stops unless that page renders with WEBVIEW. If the task's
 * preloadDefault flag is set, it may preload the root page and then preloads default resources
 * through the RendererHost, reporting to PreloadCallback. Otherwise it asks
 * RendererHost.isPageReady about the page.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.text.TextUtils;

import com.meituan.msc.common.utils.RendererUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.RendererHost;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.page.render.webview.WebViewPreloadUtil;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.preload.PreloadManager;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.AppConfigModule;
import com.meituan.msc.modules.update.AppMetaInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PreloadPageRunnable implements Runnable {
    public final PagePreloadTask task;
    public final String pagePath;

    @Override // java.lang.Runnable
    public final void run() {
        MSCRuntime runtime = this.task.runtime;
        String path = this.pagePath;
        Object[] args = {runtime, path};
        // The existence check uses RuntimeManager's redirect field with a null receiver, so a
        // redirect registered there decides pageNotFound for this runnable.
        ChangeQuickRedirect changeQuickRedirect = RuntimeManager.changeQuickRedirect;
        boolean pageNotFound;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9350272)) {
            pageNotFound = (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9350272);
        } else if (!TextUtils.isEmpty(path)) {
            AppConfigModule appConfigModule = runtime.getAppConfigModule();
            // A null page list counts as found, so the preload goes on when the config has no page
            // list to check against.
            if (appConfigModule.pages != null) {
                pageNotFound = !appConfigModule.hasPage(path);
            } else {
                MSCLogger.info("RuntimeManager", "isPageNotFound pages is null");
                pageNotFound = false;
            }
        } else {
            pageNotFound = false;
        }
        // Only a non-empty path that is missing from a non-null page list stops the preload here.
        if (pageNotFound) {
            return;
        }
        String str = this.pagePath;
        if (TextUtils.isEmpty(str)) {
            str = this.task.runtime.appMetaInfo.getRootPath();
        }
        // Example: pagePath "" with root path "pages/index" gives str "pages/index"; if that
        // page's renderer type is not WEBVIEW, nothing is preloaded.
        if (this.task.runtime.appMetaInfo.getRendererType(str) != RendererType.WEBVIEW) {
            return;
        }
        RendererHost rendererHost = this.task.runtime.getModule(RendererHost.class);
        MSCLogger.info(this.task.tag, "preloadPage", this.pagePath, this.task.preloadDefault);
        PagePreloadTask pagePreloadTask = this.task;
        // preloadDefault chooses between warming the root page plus default resources and a
        // readiness check of str alone.
        if (pagePreloadTask.preloadDefault) {
            Object[] args2 = {rendererHost, str};
            ChangeQuickRedirect changeQuickRedirect2 = PagePreloadTask.changeQuickRedirect;
            if (PatchProxy.isSupport(args2, pagePreloadTask, changeQuickRedirect2, 4690157)) {
                PatchProxy.accessDispatch(args2, pagePreloadTask, changeQuickRedirect2, 4690157);
            } else {
                AppMetaInfo appMetaInfo = pagePreloadTask.runtime.getAppMetaInfo();
                // This check looks at the root path, not str, so it can differ from the WEBVIEW
                // check above when str is not the root.
                if (!RendererUtils.isWebViewRender(pagePreloadTask.runtime, appMetaInfo.getRootPath())) {
                    MSCLogger.info(pagePreloadTask.tag, "root path is not webview render, don't prelod");
                } else {
                    pagePreloadTask.runtime.getAppId();
                    PreloadManager.getInstance();
                    // the root page itself is preloaded only when it is the requested page
                    if (TextUtils.equals(appMetaInfo.getRootPath(), str) && WebViewPreloadUtil.canPreloadPage(appMetaInfo, str)
                            && MSCHornPreloadConfig.getInstance().isPreloadEnabled(pagePreloadTask.runtime.getAppId())) {
                        // Besides matching the root path, the page must pass
                        // WebViewPreloadUtil.canPreloadPage and preloading must be enabled for
                        // this app id in MSCHornPreloadConfig.
                        rendererHost.preloadRootPage(MSCEnvHelper.getContext(), pagePreloadTask.preloadOptions);
                    }
                    Object[] args3 = {rendererHost};
                    ChangeQuickRedirect changeQuickRedirect3 = PagePreloadTask.changeQuickRedirect;
                    if (PatchProxy.isSupport(args3, pagePreloadTask, changeQuickRedirect3, 9032522)) {
                        PatchProxy.accessDispatch(args3, pagePreloadTask, changeQuickRedirect3, 9032522);
                    } else {
                        MSCLogger.info(pagePreloadTask.tag, "preloadDefaultPage");
                        // Default resources are preloaded whenever the root path is
                        // WebView-rendered, even when the root-page preload above was skipped.
                        rendererHost.preloadDefaultResources(MSCEnvHelper.getContext(), new PreloadCallback(pagePreloadTask), pagePreloadTask.preloadOptions);
                    }
                }
            }
        } else {
            // Receives str, which is the root path when pagePath was empty.
            rendererHost.isPageReady(MSCEnvHelper.getContext(), str, this.task.preloadOptions);
        }
    }

    public PreloadPageRunnable(PagePreloadTask pagePreloadTask, String path) {
        this.task = pagePreloadTask;
        this.pagePath = path;
    }
}
