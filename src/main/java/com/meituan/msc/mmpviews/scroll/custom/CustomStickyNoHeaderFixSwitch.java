/*
 * Reports whether the sticky no-header handling is on for a page.
 * CustomStickyScrollView.syncStickyHeaders passes INSTANCE to
 * MSCRenderPageConfig.isFeatureEnabled, and when the result is true it diffs old headers even
 * against new data that has no headers.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CustomStickyNoHeaderFixSwitch implements MSCRenderPageConfig.FeatureFlagChecker {
    public static final CustomStickyNoHeaderFixSwitch INSTANCE = new CustomStickyNoHeaderFixSwitch();

    private CustomStickyNoHeaderFixSwitch() {
    }

    @Override
    public final boolean check(int pageId, String key, String url) {
        Object[] objArr = {Integer.valueOf(pageId), key, url};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        // If a replacement is registered for method 10308299, its Boolean is returned without
        // consulting the config.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10308299)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10308299)).booleanValue();
        }
        // The page's render config supplies the value, and isMatched decides it for this key and
        // url.
        return MSCRenderPageConfig.isMatched(key, url, MSCRenderPageConfig.getInstance().getConfig(pageId).enableCustomStickyNoHeaderFix);
    }
}
