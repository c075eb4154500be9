package com.meituan.msc.modules.page.render.webview;

/**
 * Scene of the preload that is under way (e.g. the biz preload's scene); null when none names one.
 */
public final class PreloadTracker {
    private static final PreloadTracker INSTANCE = new PreloadTracker();
    public volatile String scene;

    public static PreloadTracker getInstance() {
        return INSTANCE;
    }

    public String getScene() {
        return scene;
    }
}
