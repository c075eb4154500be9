package com.meituan.msc.mmpviews.scroll.sticky;

import android.view.ViewTreeObserver;

/**
 * Global layout listener of a StickyHeaderLayouter: re-lays the headers after every layout pass of
 * the list, from attach until detach.
 */
public final class StickyScrollHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    public final StickyHeaderLayouter owner;

    public StickyScrollHelper(StickyHeaderLayouter owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.refresh("layout");
    }
}
