package com.meituan.msc.modules.page.render.webview;

/**
 * Whether the first WebView preload of the process has finished.
 */
public final class WebViewFirstPreloadStateManager {
    private static final WebViewFirstPreloadStateManager INSTANCE = new WebViewFirstPreloadStateManager();
    private volatile boolean preloadFinished;

    public static WebViewFirstPreloadStateManager getInstance() {
        return INSTANCE;
    }

    public void markPreloadFinished() {
        preloadFinished = true;
    }

    public boolean isPreloadFinished() {
        return preloadFinished;
    }
}
