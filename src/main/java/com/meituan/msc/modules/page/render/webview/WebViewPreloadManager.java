package com.meituan.msc.modules.page.render.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Has one WebView made ahead of the next WebView-rendered page, kept in WebViewCacheManager; the
 * page takes it, and the next preload makes another.
 */
public final class WebViewPreloadManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final WebViewPreloadManager INSTANCE = new WebViewPreloadManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static WebViewPreloadManager getInstance() {
        return INSTANCE;
    }

    /** Makes the WebView ahead on the main thread (WebViewPrecreateTask) into the cache. */
    public void preloadWebView(final Context context) {
        if (context == null) {
            return;
        }
        mainHandler.post(new WebViewPrecreateTask(WebViewCacheManager.getInstance(),
                WebViewCacheManager.WebViewCreateScene.PRE_CREATE, context.getApplicationContext(), "preload"));
    }

    /** The preloaded WebView, handed out once; null when none is waiting. */
    public WebView takeWebView() {
        return WebViewCacheManager.getInstance().takeWebView();
    }
}
