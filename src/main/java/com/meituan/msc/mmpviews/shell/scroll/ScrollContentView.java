package com.meituan.msc.mmpviews.shell.scroll;

import android.content.Context;
import android.view.View;

import com.meituan.msc.mmpviews.shell.ShellView;
import com.meituan.msc.mmpviews.shell.ViewShellStyle;

/**
 * The content of a scroll-view: holds the scroll-view's children at the places the shadow tree
 * gives them and measures to the extent they cover, so the scroll layout around it can scroll.
 */
public class ScrollContentView extends ShellView {
    public final ViewShellStyle scrollDelegate;

    /**
     * Children are placed by the native view hierarchy directly, after the scroll layout around
     * was measured; when one moves, that layout is measured again so its scroll range follows.
     */
    private final OnLayoutChangeListener childMoved = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            View scrollLayout = (View) getParent();
            if (scrollLayout != null && scrollLayout.getWidth() > 0 && scrollLayout.getHeight() > 0) {
                // same size as before: without forcing, measure would reuse the old result
                forceLayout();
                scrollLayout.forceLayout();
                scrollLayout.measure(MeasureSpec.makeMeasureSpec(scrollLayout.getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(scrollLayout.getHeight(), MeasureSpec.EXACTLY));
                scrollLayout.layout(scrollLayout.getLeft(), scrollLayout.getTop(), scrollLayout.getRight(), scrollLayout.getBottom());
            }
        }
    };

    public ScrollContentView(Context context, ViewShellStyle scrollDelegate) {
        super(context);
        this.scrollDelegate = scrollDelegate;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.addOnLayoutChangeListener(childMoved);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        child.removeOnLayoutChangeListener(childMoved);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int right = 0;
        int bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                right = Math.max(right, child.getRight());
                bottom = Math.max(bottom, child.getBottom());
            }
        }
        setMeasuredDimension(Math.max(right, MeasureSpec.getSize(widthMeasureSpec)), Math.max(bottom, MeasureSpec.getSize(heightMeasureSpec)));
    }
}
