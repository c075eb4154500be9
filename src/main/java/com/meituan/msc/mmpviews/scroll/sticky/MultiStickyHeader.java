package com.meituan.msc.mmpviews.scroll.sticky;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;

/**
 * One pinned header of a custom sticky list: the item at {@link #position} of the list, laid out by
 * MultiStickyManager into {@link #bounds} (top/bottom along the scroll axis) and shown as a bound
 * copy over the list while it sticks. GroupStickyHeader holds the headers of one sticky section.
 */
public class MultiStickyHeader {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    public enum StickyState {
        NONE, STICKY_ON_TOP, NOT_STICKY_ON_TOP
    }

    public GroupStickyHeader parent;
    /** key of the header: the view tag of its item */
    public int key;
    /** index of the header among the headers of the list */
    public int index;
    /** adapter position of the header item, Integer.MIN_VALUE without one */
    public int position = Integer.MIN_VALUE;
    /** the section the header sits in, a header that moved to another section is hidden */
    public int location;
    /** view type of the item, used for the pinned copy */
    public int type;
    /** pool key of the pinned copy's holder, -1 when it is not pooled */
    public int reuseKey = -1;
    /** offset-top of the sticky-header: the header never sticks above it */
    public int minOffset;
    public int width;
    public int height;
    public final Rect bounds = new Rect();
    /** laid out as sticking in the last pass */
    public boolean visible;
    /** has something to show in the current range of positions */
    public boolean active;
    public boolean hidden;
    public boolean removed;
    public boolean rebind;
    public boolean laidOut;
    /** takes part in the minimal sticky span (see StickyHeaderPredicate) */
    public boolean stickyEnabled = true;
    public RecyclerView.ViewHolder holder;
    /** a holder the list gave up while the header stuck, whose content the pinned copy may take */
    public RecyclerView.ViewHolder detachedHolder;
    /** the item of the header, once bound */
    public MSCCustomScrollController.CustomItem customItem;
    /** the page listens to stick-on-top changes of this header (isBindStickOnTop) */
    public boolean notifyStickyChange;
    public StickyState stickyState = StickyState.NONE;

    public MultiStickyHeader() {
    }

    public MultiStickyHeader(int key, int position, int width, int height, int minOffset) {
        this.key = key;
        this.position = position;
        this.width = width;
        this.height = height;
        this.minOffset = minOffset;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Space this header needs along the axis; groups sum their children. */
    public int computeHeight(boolean full) {
        return active ? height : 0;
    }

    public final int getSpan(boolean full) {
        return computeHeight(full);
    }

    public void setBounds(int start, int end) {
        bounds.top = start;
        bounds.bottom = end;
    }

    /** where the pinned box starts */
    public int getOffset() {
        return bounds.top;
    }

    /** where the next header may start, the end of the pinned box */
    public int getStart() {
        return bounds.bottom;
    }

    public void setShown(boolean shown) {
        visible = shown;
    }

    public boolean hasVisibleContent() {
        return visible;
    }

    public void setHasVisibleChildren(boolean hasVisible) {
        active = hasVisible && !hidden && !removed;
        if (!active) {
            visible = false;
        }
    }
}
