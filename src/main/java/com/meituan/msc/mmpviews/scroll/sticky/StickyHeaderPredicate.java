/*
 * Keeps only the headers that should stick. A MultiStickyHeader passes when stickyEnabled is set
 * and, if it is a GroupStickyHeader, groupStickyEnabled is set as well; the index argument plays
 * no part. For example, a group with stickyEnabled true but groupStickyEnabled false is rejected.
 * A patch on MultiStickyManager's redirect can replace the result.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StickyHeaderPredicate implements ListUtils.IndexedFilter {
    public static final StickyHeaderPredicate INSTANCE = new StickyHeaderPredicate();

    private StickyHeaderPredicate() {
    }

    @Override
    public final boolean accept(Object obj, int index) {
        // Any list element that is not a MultiStickyHeader makes this cast throw
        // ClassCastException.
        MultiStickyHeader multiStickyHeader = (MultiStickyHeader) obj;
        ChangeQuickRedirect changeQuickRedirect = MultiStickyManager.changeQuickRedirect;

        Object[] args = {multiStickyHeader, new Integer(index)};
        ChangeQuickRedirect redirect = MultiStickyManager.changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, 15720237) ? ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 15720237)).booleanValue() : multiStickyHeader.stickyEnabled && (!(multiStickyHeader instanceof GroupStickyHeader) || ((GroupStickyHeader) multiStickyHeader).groupStickyEnabled);
    }
}
