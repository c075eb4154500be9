package com.meituan.msc.modules.preload;

/**
 * Outcome of a business preload: the app, the page it was preloaded for and whether the WebView was too.
 */
public class PreloadResultData {
    private final String appId;
    private final String targetPath;
    private final boolean preloadWebView;

    public PreloadResultData(String appId, String targetPath, boolean preloadWebView) {
        this.appId = appId;
        this.targetPath = targetPath;
        this.preloadWebView = preloadWebView;
    }

    public String getAppId() {
        return appId;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public boolean isPreloadWebView() {
        return preloadWebView;
    }
}
