/*
 * Re-measures and re-lays out the group's child one frame later, after MsiViewGroup.requestLayout
 * posts it with the group's width and height. In native-layout mode the child gets an exact width,
 * and an unspecified height under autoHeight. The measured height then does one of three things:
 * it resizes the group, it is reported through notifyHeightChanged, or it hands off to
 * ScrollCursorTask. Otherwise the child is measured at the posted size and laid out in its current
 * bounds.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.view.View;

import org.json.JSONObject;

public final class MeasureLayoutTask implements Runnable {

    public MeasureLayoutTask(MsiViewGroup msiViewGroup, int height, View view, int width) {
        this.group = msiViewGroup;
        this.height = height;
        this.view = view;
        this.width = width;
    }

    @Override
    public final void run() {
        int right;
        int bottom;
        if (this.group.shouldUseNativeLayout()) {
            int heightMeasureSpec;
            if (this.group.autoHeight) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            } else {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.height, View.MeasureSpec.EXACTLY);
            }

            this.view.measure(
                    View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.EXACTLY),
                    heightMeasureSpec
            );
            int measuredWidth = this.view.getMeasuredWidth();
            int measuredHeight = this.view.getMeasuredHeight();

            boolean disableAutoHeightEnabled = this.group.isAutoHeightDisabled();
            // Unless auto height is disabled, editable auto-height children (an EditText or
            // markdown view with autoHeight) skip this direct layout.
            if (!this.group.isEditableAutoHeight() || disableAutoHeightEnabled) {
                // With autoHeight the bounds run from the current left and top to the measured
                // size; otherwise the existing right and bottom are kept.
                if (this.group.autoHeight) {
                    right = this.view.getLeft() + measuredWidth;
                } else {
                    right = this.view.getRight();
                }

                if (this.group.autoHeight) {
                    bottom = this.view.getTop() + measuredHeight;
                } else {
                    bottom = this.view.getBottom();
                }

                this.view.layout(this.view.getLeft(), this.view.getTop(), right, bottom);
                if (!this.group.skipInvalidate) {
                    this.view.invalidate();
                }
            }
            if (this.group.autoHeight) {
                // Nothing is sent when the child already fits the posted height, e.g. posted 120
                // and measured 120.
                if (measuredHeight != this.height) {
                    // With auto height disabled the group resizes itself to the measured height
                    // instead of telling the page.
                    if (disableAutoHeightEnabled) {

                        this.group.measure(
                                View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY)
                        );
                        this.group.layout(this.group.getLeft(),
                                this.group.getTop(),
                                this.group.getRight(),
                                this.group.getTop() + measuredHeight);
                        this.group.invalidate();
                    } else {
                        JSONObject styleHeight = MsiViewGroup.fetchMaxHeight(this.group);
                        // optInt falls back to Integer.MAX_VALUE when no maxHeight is set, so the
                        // scroll branch runs only when a max height exists. Example: posted 100,
                        // measured 180, maxHeight 150 and lineCountChanged true post a scroll at
                        // 150; with lineCountChanged false, 180 is reported instead.
                        if (styleHeight != null && measuredHeight > styleHeight.optInt("maxHeight", Integer.MAX_VALUE)
                                && this.group.lineCountChanged) {
                            int maxHeight = styleHeight.optInt("maxHeight");
                            // Clearing the flag limits scrolling to one pass per line-count change
                            // until afterTextChanged sets it again.
                            this.group.lineCountChanged = false;
                            this.group.msiView.post(new ScrollCursorTask(this, maxHeight, measuredWidth));
                        } else {
                            this.group.notifyHeightChanged(measuredHeight);
                        }
                    }
                }
            }

        } else {
            // Non-native layout forces the posted width and height and keeps the view's current
            // bounds.
            this.view.measure(View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.height, View.MeasureSpec.EXACTLY));
            this.view.layout(this.view.getLeft(), this.view.getTop(), this.view.getRight(), this.view.getBottom());
            if (!this.group.skipInvalidate) {
                this.view.invalidate();
            }
        }
    }

    public final MsiViewGroup group;
    public final int height;
    public final View view;
    public final int width;
}
