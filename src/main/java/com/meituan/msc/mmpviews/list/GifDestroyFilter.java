/*
 * A shared, stateless checker that answers, for a page, list and item, whether refresh-loading GIF
 * destruction applies. It does so by matching the list and item against that page's
 * enableRefreshLoadingGifDestroy setting.
 */
package com.meituan.msc.mmpviews.list;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GifDestroyFilter implements MSCRenderPageConfig.FeatureFlagChecker {
    public static final GifDestroyFilter instance = new GifDestroyFilter();

    private GifDestroyFilter() {
    }

    @Override
    public final boolean check(int page, String list, String item) {
        Object[] args = {page, list, item};
        // The patch check goes through MSCRenderPageConfig's redirect with a null target, as it
        // would for a static method.
        ChangeQuickRedirect redirect = MSCRenderPageConfig.changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, 15060330)
                ? (Boolean) PatchProxy.accessDispatch(args, null, redirect, 15060330)
                : MSCRenderPageConfig.isMatched(list, item,
                MSCRenderPageConfig.getInstance().getConfig(page).enableRefreshLoadingGifDestroy);
    }
}
