/*
 * Feature-flag checker with a single shared instance. For a config id, it fetches the render-page
 * config and reports whether the app id and page path match that config's
 * enableWxsCacheAppendChildrenFix rule.
 */
package com.meituan.msc.uimanager.wxs;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class WxsAppendChildrenFixConfig implements MSCRenderPageConfig.FeatureFlagChecker {

    public static final WxsAppendChildrenFixConfig INSTANCE = new WxsAppendChildrenFixConfig();

    /**
     * The constructor is private, so INSTANCE is the only object of this class.
     */
    private WxsAppendChildrenFixConfig() {
    }

    @Override
    public boolean check(int configId, String appId, String pagePath) {
        MSCRenderPageConfig.Config config = MSCRenderPageConfig.getInstance().getConfig(configId);
        return MSCRenderPageConfig.isMatched(appId, pagePath, config.enableWxsCacheAppendChildrenFix);
    }
}
