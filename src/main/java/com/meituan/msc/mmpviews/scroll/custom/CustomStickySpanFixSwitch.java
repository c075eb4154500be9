package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Stateless singleton flag checker for the custom sticky span fix. The private constructor leaves
 * INSTANCE as the only object to pass around.
 */
public final class CustomStickySpanFixSwitch implements MSCRenderPageConfig.FeatureFlagChecker {
    public static final CustomStickySpanFixSwitch INSTANCE = new CustomStickySpanFixSwitch();

    private CustomStickySpanFixSwitch() {
    }

    @Override
    public final boolean check(int pageId, String key, String url) {
        Object[] objArr = {Integer.valueOf(pageId), key, url};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5973429)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5973429)).booleanValue();
        }
        // The page config's enableCustomStickySpanFix value is passed to resolveSwitch together
        // with key and url, which returns the result.
        return MSCRenderPageConfig.isMatched(key, url, MSCRenderPageConfig.getInstance().getConfig(pageId).enableCustomStickySpanFix);
    }
}
