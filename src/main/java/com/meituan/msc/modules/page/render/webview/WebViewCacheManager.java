package com.meituan.msc.modules.page.render.webview;

import android.content.Context;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Cache of one WebView made ahead of the next WebView-rendered page: WebViewPrecreateTask fills it,
 * the page's renderer takes it (through WebViewPreloadManager).
 */
public final class WebViewCacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final WebViewCacheManager INSTANCE = new WebViewCacheManager();

    /** When the cached WebView was made. */
    public enum WebViewCreateScene {
        PRE_CREATE
    }

    /** Kind of WebView the cache makes. */
    public enum WebViewType {
        MT_WEB_VIEW,
        CHROME
    }

    /** Switches of the cache. */
    public static final class Config {
        /** The cache makes the system WebView (CHROME) here: no switch is on. */
        public boolean isEnabled(String key) {
            return false;
        }
    }

    public static final Config config = new Config();
    /** Set once the process gives up its WebViews: none is made ahead any more. */
    public static volatile boolean released;

    /** A WebView of the cache, with the scene it was made in. */
    public static final class CachedWebView extends WebView {
        public volatile WebViewCreateScene createScene;
        public final String source;

        public CachedWebView(Context context, String source) {
            super(context);
            this.source = source;
        }

        public void setCreateScene(WebViewCreateScene scene) {
            this.createScene = scene;
        }
    }

    public volatile CachedWebView cachedWebView;

    public static WebViewCacheManager getInstance() {
        return INSTANCE;
    }

    /** Makes a WebView that runs the page scripts; source names who asked for it. */
    public CachedWebView createWebView(Context context, String source) {
        CachedWebView webView = new CachedWebView(context, source);
        webView.getSettings().setJavaScriptEnabled(true);
        return webView;
    }

    /** The cached WebView, handed out once; null when none is waiting. */
    public synchronized WebView takeWebView() {
        WebView webView = cachedWebView;
        cachedWebView = null;
        return webView;
    }
}
