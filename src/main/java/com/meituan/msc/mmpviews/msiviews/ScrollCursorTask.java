/*
 * Runs after MeasureLayoutTask finds an auto-height input taller than its style max height. It
 * either scrolls the EditText so the cursor line fits, or fixes the view at the max height. The
 * scroll test uses the height the measure task was posted with, not maxHeight.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.text.Layout;
import android.view.View;
import android.widget.EditText;

public final class ScrollCursorTask implements Runnable {

    public ScrollCursorTask(MeasureLayoutTask measureLayoutTask, int maxHeight, int width) {
        this.task = measureLayoutTask;
        this.maxHeight = maxHeight;
        this.width = width;
    }

    @Override
    public final void run() {
        boolean hasScrolled;

        MeasureLayoutTask measureLayoutTask = this.task;
        MsiViewGroup msiViewGroup = measureLayoutTask.group;
        int targetHeight = measureLayoutTask.height;
        // Scroll the input so the line holding the cursor stays visible within the target height.
        View view = msiViewGroup.msiView;
        if (!(view instanceof EditText)) {
            hasScrolled = false;
        } else {
            EditText msiInput = (EditText) view;
            // Example: cursor line bottom 300, scrollY 100, target 150; 300 - 100 = 200 exceeds
            // 150, so it scrolls to 150, putting the line bottom at the lower edge.
            int selectionStart = msiInput.getSelectionStart();
            Layout layout = msiInput.getLayout();
            if (layout == null) {
                hasScrolled = false;
            } else {
                int lineBottom = layout.getLineBottom(layout.getLineForOffset(selectionStart));
                hasScrolled = lineBottom - msiInput.getScrollY() > targetHeight;
                if (hasScrolled) {
                    msiInput.scrollTo(0, lineBottom - targetHeight);
                }
            }
        }
        // When no scroll happened, the view is pinned to width by maxHeight, keeping its left and top.
        if (!hasScrolled) {
            MeasureLayoutTask measureLayoutTask2 = this.task;
            // Measuring uses the posting width, while the layout below uses the measured width
            // passed to the constructor.
            measureLayoutTask2.view.measure(View.MeasureSpec.makeMeasureSpec(measureLayoutTask2.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.maxHeight, View.MeasureSpec.EXACTLY));
            View view2 = this.task.view;
            view2.layout(view2.getLeft(), this.task.view.getTop(), this.task.view.getLeft() + this.width, this.task.view.getTop() + this.maxHeight);
            this.task.view.invalidate();
        }
    }

    public final MeasureLayoutTask task;
    public final int maxHeight;
    public final int width;
}
