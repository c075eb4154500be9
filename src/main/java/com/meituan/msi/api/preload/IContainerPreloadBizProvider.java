package com.meituan.msi.api.preload;

/**
 * A container (registered in ServiceLoaderManager under its alias, e.g. "msc") that preloads a
 * business bundle when MSI asks for it.
 */
public interface IContainerPreloadBizProvider {
    void preloadBiz(PreloadBizParam param, PreloadBizCallback callback);
}
