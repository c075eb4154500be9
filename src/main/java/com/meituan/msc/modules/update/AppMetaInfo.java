package com.meituan.msc.modules.update;

import com.meituan.msc.modules.page.render.RendererType;

/**
 * Page facts of the running app version, read from its app config: the root page and each page's
 * renderer.
 */
public final class AppMetaInfo {
    private final AppConfigModule appConfig;

    public AppMetaInfo(AppConfigModule appConfig) {
        this.appConfig = appConfig;
    }

    /** The entry page of the app. */
    public String getRootPath() {
        return appConfig.getDefaultPagePath();
    }

    public RendererType getRendererType(String path) {
        return appConfig.getRendererType(path);
    }

    public boolean hasPage(String path) {
        return appConfig.hasPage(path);
    }
}
