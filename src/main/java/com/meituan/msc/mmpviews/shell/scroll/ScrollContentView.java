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

    public ScrollContentView(Context context, ViewShellStyle scrollDelegate) {
        super(context);
        this.scrollDelegate = scrollDelegate;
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
