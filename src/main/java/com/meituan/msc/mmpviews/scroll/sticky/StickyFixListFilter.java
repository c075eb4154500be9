/*
 * Checks a feature flag against a pair of strings. It reads the enableMultiStickyHeaderFixList
 * value from the render-page config for the given id and lets MSCRenderPageConfig.isMatched
 * compare the two strings against it, unless a patch installed on MSCRenderPageConfig's redirect
 * answers instead.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StickyFixListFilter implements MSCRenderPageConfig.FeatureFlagChecker {
    /**
     * A single shared, stateless instance; the private constructor keeps callers from making
     * others.
     */
    public static final StickyFixListFilter INSTANCE = new StickyFixListFilter();

    private StickyFixListFilter() {
    }

    @Override
    public final boolean check(int configId, String first, String second) {
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;

        Object[] args = {new Integer(configId), first, second};
        ChangeQuickRedirect redirect = MSCRenderPageConfig.changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, 15682479) ? ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 15682479)).booleanValue() : MSCRenderPageConfig.isMatched(first, second, MSCRenderPageConfig.getInstance().getConfig(configId).enableMultiStickyHeaderFixList);
    }
}
