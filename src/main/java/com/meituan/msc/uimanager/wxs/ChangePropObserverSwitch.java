package com.meituan.msc.uimanager.wxs;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Stateless singleton that answers the WXS change:prop observer switch for an app and page.
 */
public final class ChangePropObserverSwitch implements MSCRenderPageConfig.FeatureFlagChecker {

    public static final ChangePropObserverSwitch INSTANCE = new ChangePropObserverSwitch();

    private ChangePropObserverSwitch() {
    }

    @Override
    public boolean check(int configId, String appId, String pagePath) {
        MSCRenderPageConfig.Config config = MSCRenderPageConfig.getInstance().getConfig(configId);
        return MSCRenderPageConfig.isMatched(appId, pagePath, config.enableChangePropObserver);
    }
}
