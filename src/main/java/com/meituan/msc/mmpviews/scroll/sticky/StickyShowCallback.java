/*
 * Wraps MultiStickyManager.layoutHeader as a ListUtils.IndexedPredicate with the flag set to true.
 * The constructor captures the manager, position, enclosing group and start/end bounds, and each
 * tested item is laid out against those values. Unless a patch answers, test returns false, so the
 * predicate exists only for its layout side effect.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StickyShowCallback implements ListUtils.IndexedPredicate {
    public final MultiStickyManager host;
    public final int position;
    public final GroupStickyHeader group;
    public final int start;
    public final int end;

    public StickyShowCallback(MultiStickyManager host, int position, GroupStickyHeader group, int start, int end) {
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

        // The captured fields come first, then the item and its index. A patch on
        // MultiStickyManager's redirect that answers returns its own Boolean and skips the layout.
        Object[] args = {host, new Integer(position), group, new Integer(start), new Integer(end), (MultiStickyHeader) item, new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect = MultiStickyManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8737729)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8737729)).booleanValue();
        }
        // Identical to StickyHideCallback's call except for the true argument.
        host.layoutHeader(position, (MultiStickyHeader) item, group, true, start, end);
        return false;
    }
}
