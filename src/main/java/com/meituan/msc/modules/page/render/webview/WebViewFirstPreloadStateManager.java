package com.meituan.msc.modules.page.render.webview;

/**
 * Whether the first WebView preload of the process has finished, and how far it got.
 */
public final class WebViewFirstPreloadStateManager {
    /** Steps of the first preload, in order. */
    public enum PreloadState {
        NONE,
        WEBVIEW_PRECREATE,
        BASE_PACKAGE_PRELOADED,
        PRELOAD_FINISHED
    }

    private static final WebViewFirstPreloadStateManager INSTANCE = new WebViewFirstPreloadStateManager();
    private volatile boolean preloadFinished;
    private volatile PreloadState state = PreloadState.NONE;

    public static WebViewFirstPreloadStateManager getInstance() {
        return INSTANCE;
    }

    public void markPreloadFinished() {
        preloadFinished = true;
        state = PreloadState.PRELOAD_FINISHED;
    }

    public boolean isPreloadFinished() {
        return preloadFinished;
    }

    /** The WebView was created ahead of use (whether or not that succeeded). */
    public void onPrecreateEnd() {
        if (state == PreloadState.NONE) {
            state = PreloadState.WEBVIEW_PRECREATE;
        }
    }

    /** The base package was injected into a preloaded WebView. */
    public void onBasePackagePreloaded() {
        if (state != PreloadState.PRELOAD_FINISHED) {
            state = PreloadState.BASE_PACKAGE_PRELOADED;
        }
    }

    public PreloadState getState() {
        return state;
    }
}
