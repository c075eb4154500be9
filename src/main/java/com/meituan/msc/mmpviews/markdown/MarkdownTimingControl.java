/*
 * A single shared checker that reports whether enableMarkdownTimingControl, in the page config of
 * a given feature area, matches a key and value.
 */
package com.meituan.msc.mmpviews.markdown;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MarkdownTimingControl implements MSCRenderPageConfig.FeatureFlagChecker {

    public static final MarkdownTimingControl INSTANCE = new MarkdownTimingControl();

    @Override
    public final boolean check(int featureArea, String key, String value) {
        Object[] args = {new Integer(featureArea), key, value};
        // The redirect comes from MSCRenderPageConfig and the patch target is null, not this
        // instance.
        ChangeQuickRedirect redirect = MSCRenderPageConfig.changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, 1814096)
                ? ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 1814096)).booleanValue()
                : MSCRenderPageConfig.isMatched(key, value,
                MSCRenderPageConfig.getInstance().getConfig(featureArea).enableMarkdownTimingControl);
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private MarkdownTimingControl() {}
}
