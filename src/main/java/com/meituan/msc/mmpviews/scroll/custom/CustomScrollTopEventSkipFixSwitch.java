/*
 * Per-page feature-flag checker for the scroll-top event skip setting, read from the page's render
 * config; INSTANCE is its only object because the constructor is private.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CustomScrollTopEventSkipFixSwitch implements MSCRenderPageConfig.FeatureFlagChecker {
    public static final CustomScrollTopEventSkipFixSwitch INSTANCE = new CustomScrollTopEventSkipFixSwitch();

    private CustomScrollTopEventSkipFixSwitch() {
    }

    @Override
    public final boolean check(int pageId, String key, String url) {
        Object[] objArr = {Integer.valueOf(pageId), key, url};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        // A registered replacement for method 12740856 answers instead, and its Boolean is unboxed
        // and returned.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12740856)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12740856)).booleanValue();
        }
        // pageId selects the config, and MSCRenderPageConfig.isMatched then weighs key and url
        // against that flag value.
        return MSCRenderPageConfig.isMatched(key, url, MSCRenderPageConfig.getInstance().getConfig(pageId).enableCustomScrollTopEventSkipFix);
    }
}
