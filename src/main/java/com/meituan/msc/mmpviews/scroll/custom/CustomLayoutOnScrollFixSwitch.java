/*
 * Answers, per page, whether the custom layout-on-scroll behavior is on, by reading one boolean
 * from that page's render config; the private constructor leaves INSTANCE as the only checker
 * object callers can pass.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CustomLayoutOnScrollFixSwitch implements MSCRenderPageConfig.FeatureFlagChecker {
    public static final CustomLayoutOnScrollFixSwitch INSTANCE = new CustomLayoutOnScrollFixSwitch();

    private CustomLayoutOnScrollFixSwitch() {
    }

    @Override
    public final boolean check(int pageId, String key, String url) {
        Object[] objArr = {Integer.valueOf(pageId), key, url};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        // When a replacement for method id 2361414 is registered on MSCRenderPageConfig's
        // redirect, its Boolean result is returned and the config lookup below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2361414)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2361414)).booleanValue();
        }
        // getConfig(pageId) is called on every check, with no caching here, and isMatched combines
        // key and url with that page's flag value.
        return MSCRenderPageConfig.isMatched(key, url, MSCRenderPageConfig.getInstance().getConfig(pageId).enableCustomLayoutOnScrollFix);
    }
}
