package com.meituan.msc.uimanager.wxs;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Stateless singleton that answers the WXS owner view id fix switch for an app and page.
 */
public final class OwnerViewIdFixSwitch implements MSCRenderPageConfig.FeatureFlagChecker {

    public static final OwnerViewIdFixSwitch INSTANCE = new OwnerViewIdFixSwitch();

    private OwnerViewIdFixSwitch() {
    }

    @Override
    public boolean check(int configId, String appId, String pagePath) {
        MSCRenderPageConfig.Config config = MSCRenderPageConfig.getInstance().getConfig(configId);
        return MSCRenderPageConfig.isMatched(appId, pagePath, config.enableOwnerViewIdFix);
    }
}
