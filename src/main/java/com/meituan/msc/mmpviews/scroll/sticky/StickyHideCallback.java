/*
 * Wraps MultiStickyManager.layoutHeader as a ListUtils.IndexedPredicate so it can be run over each
 * header of a list. The constructor captures the manager, position, enclosing group and start/end
 * bounds. test then lays out each visited item against those same values with the flag set to
 * false. Unless a patch answers, test returns false, so the predicate is used only for its layout
 * side effect.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StickyHideCallback implements ListUtils.IndexedPredicate {
    public final MultiStickyManager host;
    public final int position;
    public final GroupStickyHeader group;
    public final int start;
    public final int end;

    public StickyHideCallback(MultiStickyManager host, int position, GroupStickyHeader group, int start, int end) {
        this.host = host;
        this.position = position;
        this.group = group;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean test(Object item, int index) {
        MultiStickyManager host = this.host;
        int position = this.position;
        GroupStickyHeader group = this.group;
        int start = this.start;
        int end = this.end;


        // The captured fields come first, then the item and its index. If a patch on
        // MultiStickyManager's redirect answers, its Boolean is returned and no layout happens.
        Object[] args = {host, new Integer(position), group, new Integer(start), new Integer(end), (MultiStickyHeader) item, new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect = MultiStickyManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9183902)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9183902)).booleanValue();
        }
        // The false argument is the only difference from StickyShowCallback, which passes true
        // with otherwise identical arguments.
        host.layoutHeader(position, (MultiStickyHeader) item, group, false, start, end);
        return false;
    }
}
