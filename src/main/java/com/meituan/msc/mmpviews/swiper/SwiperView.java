package com.meituan.msc.mmpviews.swiper;

import android.content.Context;
import android.view.View;

import com.meituan.msc.mmpviews.shell.ShellView;

/**
 * Native swiper container. Items are placed by the shadow tree, not by a layout pass of its own;
 * after a relayout the swiper re-measures the items with their new bounds (refreshItems) or resets
 * them before the next layout pass (prepareItems).
 */
public class SwiperView extends ShellView {

    public SwiperView(Context context) {
        super(context);
    }

    /** Re-measures every item at the size its last layout gave it, then redraws. */
    public void refreshItems() {
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            item.measure(MeasureSpec.makeMeasureSpec(item.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(item.getHeight(), MeasureSpec.EXACTLY));
            item.layout(item.getLeft(), item.getTop(), item.getRight(), item.getBottom());
        }
        invalidate();
    }

    /** Asks every item for a new layout pass before the shadow tree sends new bounds. */
    public void prepareItems() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).forceLayout();
        }
        requestLayout();
    }
}
