package com.meituan.msc.modules.page.render.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Keeps one WebView created ahead of the next WebView-rendered page; the page takes it, and the
 * next preload creates another.
 */
public final class WebViewPreloadManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final WebViewPreloadManager INSTANCE = new WebViewPreloadManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile WebView preloadedWebView;

    public static WebViewPreloadManager getInstance() {
        return INSTANCE;
    }

    /** Creates the WebView on the main thread unless one is waiting already. */
    public void preloadWebView(final Context context) {
        if (preloadedWebView != null || context == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (preloadedWebView != null) {
                    return;
                }
                try {
                    WebView webView = new WebView(new MutableContextWrapper(context.getApplicationContext()));
                    webView.getSettings().setJavaScriptEnabled(true);
                    preloadedWebView = webView;
                } catch (RuntimeException e) {
                    MSCLogger.error("WebViewPreloadManager", e, "preload webview failed");
                }
                WebViewFirstPreloadStateManager.getInstance().onPrecreateEnd();
            }
        });
    }

    /** The preloaded WebView, handed out once; null when none is waiting. */
    public WebView takeWebView() {
        WebView webView = preloadedWebView;
        preloadedWebView = null;
        return webView;
    }
}
