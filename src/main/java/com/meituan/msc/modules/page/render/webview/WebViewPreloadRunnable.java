package com.meituan.msc.modules.page.render.webview;

import com.meituan.msc.extern.MSCEnvHelper;

/**
 * After the base package was preloaded, prepares the WebView of the next page.
 */
public final class WebViewPreloadRunnable implements Runnable {
    public final WebViewPreloadManager manager;

    public WebViewPreloadRunnable(WebViewPreloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.preloadWebView(MSCEnvHelper.getContext());
    }
}
