package com.meituan.msc.mmpviews.swiper;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Native swiper container. Items are placed by the shadow tree; after a relayout the swiper
 * re-measures the items with their new bounds (refreshItems) or resets them before the next
 * layout pass (prepareItems).
 */
public class SwiperView extends FrameLayout {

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
