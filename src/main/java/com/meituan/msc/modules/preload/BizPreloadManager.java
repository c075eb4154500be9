package com.meituan.msc.modules.preload;

import com.meituan.msc.common.framework.Callback;

/**
 * Business preloads that the container starts itself (no MSI caller): the app is preloaded at its
 * default page through PreloadManager.
 */
public final class BizPreloadManager {
    private static final BizPreloadManager INSTANCE = new BizPreloadManager();

    public static BizPreloadManager getInstance() {
        return INSTANCE;
    }

    public void preload(String appId, Callback callback) {
        PreloadManager.getInstance().preload(appId, null, false, null, "reload", callback);
    }
}
