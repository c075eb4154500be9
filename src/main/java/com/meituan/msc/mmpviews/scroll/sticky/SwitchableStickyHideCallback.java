/*
 * Wraps a layoutHeader call with the flag set to false as a ListUtils.IndexedPredicate, for either
 * of two owners chosen by kind. Kind 0 casts target to MultiStickyManager, and any other kind
 * casts it to StickyHeaderLayouter. The constructor stores the position, group and start/end
 * bounds, so each tested item is laid out against them. Unless a patch answers, test returns
 * false. The static factory only builds kind 1, so kind 0 comes only from the public constructor.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SwitchableStickyHideCallback implements ListUtils.IndexedPredicate {
    // 0: target is a MultiStickyManager, otherwise a StickyHeaderLayouter
    public final int kind;
    /**
     * Holds either owner as an Object; if kind does not match target's real class, the cast in
     * test throws ClassCastException.
     */
    public final Object target;
    public final int position;
    public final GroupStickyHeader group;
    public final int start;
    public final int end;

    public SwitchableStickyHideCallback(Object target, int position, GroupStickyHeader group, int start, int end, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
        this.group = group;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean test(Object item, int index) {
        // Only 0 selects the MultiStickyManager branch; every other value, such as 1 or -1, falls
        // to default.
        switch (this.kind) {
            case 0: {
                MultiStickyManager multiStickyManager = (MultiStickyManager) this.target;
                int position = this.position;
                GroupStickyHeader group = this.group;
                int start = this.start;
                int end = this.end;

                Object[] args = {multiStickyManager, new Integer(position), group, new Integer(start), new Integer(end), (MultiStickyHeader) item, new Integer(index)};
                ChangeQuickRedirect changeQuickRedirect = MultiStickyManager.changeQuickRedirect;
                // Checks MultiStickyManager's redirect; if a patch there answers, its Boolean is
                // returned and the layout call is skipped.
                if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9447482)) {
                    return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9447482)).booleanValue();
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
                // This branch checks StickyHeaderLayouter's redirect instead, so patches are
                // matched per owner class.
                if (PatchProxy.isSupport(args, null, redirect, 13217381)) {
                    return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 13217381)).booleanValue();
                }
                // Both branches pass false, so kind only decides which owner's layoutHeader and
                // which redirect are used; this is where this class differs from
                // SwitchableStickyCallback, whose default branch passes true.
                stickyHeaderLayouter.layoutHeader(position, (MultiStickyHeader) item, group, false, start, end);
                return false;
            }
        }
    }

    /**
     * Fixes kind at 1 and takes a StickyHeaderLayouter, so instances from this factory always run
     * the default branch.
     */
    public static ListUtils.IndexedPredicate create(StickyHeaderLayouter layouter, int position, GroupStickyHeader group, int start, int end) {
        return new SwitchableStickyHideCallback(layouter, position, group, start, end, 1);
    }
}
