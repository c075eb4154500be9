/*
 * Wraps a layoutHeader call as a ListUtils.IndexedPredicate for either of two owners, chosen by
 * kind. Kind 0 casts target to MultiStickyManager and lays out the item with the flag false. Any
 * other kind casts target to StickyHeaderLayouter and passes true. The constructor stores the
 * position, group and start/end bounds, so every tested item is laid out against the same values.
 * The static factory only builds kind 1, so kind 0 comes only from the public constructor.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SwitchableStickyCallback implements ListUtils.IndexedPredicate {
    // 0: target is a MultiStickyManager, otherwise a StickyHeaderLayouter
    public final int kind;
    /**
     * Typed Object because it holds either owner; if kind does not match target's real class, test
     * throws ClassCastException.
     */
    public final Object target;
    public final int position;
    public final GroupStickyHeader group;
    public final int start;
    public final int end;

    public SwitchableStickyCallback(Object target, int position, GroupStickyHeader group, int start, int end, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
        this.group = group;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean test(Object item, int index) {
        // Every nonzero kind, such as 1, 2 or -1, takes the default branch.
        switch (this.kind) {
            case 0: {
                MultiStickyManager multiStickyManager = (MultiStickyManager) this.target;
                int position = this.position;
                GroupStickyHeader group = this.group;
                int start = this.start;
                int end = this.end;

                Object[] args = {multiStickyManager, new Integer(position), group, new Integer(start), new Integer(end), (MultiStickyHeader) item, new Integer(index)};
                ChangeQuickRedirect changeQuickRedirect = MultiStickyManager.changeQuickRedirect;
                // Each branch checks its own owner class's redirect, so a patch on one owner never
                // affects the other branch.
                if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1112542)) {
                    return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1112542)).booleanValue();
                }
                multiStickyManager.layoutHeader(position, (MultiStickyHeader) item, group, false, start, end);
                return false;
            }
            default: {
                StickyHeaderLayouter stickyHeaderLayouter = (StickyHeaderLayouter) this.target;
                int position = this.position;
                GroupStickyHeader group = this.group;
                int start = this.start;
                int end = this.end;

                Object[] args = {stickyHeaderLayouter, new Integer(position), group, new Integer(start), new Integer(end), (MultiStickyHeader) item, new Integer(index)};
                ChangeQuickRedirect redirect = StickyHeaderLayouter.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, 75797)) {
                    return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 75797)).booleanValue();
                }
                // The default branch passes true here, while the kind 0 branch passes false; both
                // then return false.
                stickyHeaderLayouter.layoutHeader(position, (MultiStickyHeader) item, group, true, start, end);
                return false;
            }
        }
    }

    /**
     * Fixes kind at 1 and only accepts a StickyHeaderLayouter, so instances from this factory
     * always take the default branch and lay out with true.
     */
    public static ListUtils.IndexedPredicate create(StickyHeaderLayouter layouter, int position, GroupStickyHeader group, int start, int end) {
        return new SwitchableStickyCallback(layouter, position, group, start, end, 1);
    }
}
