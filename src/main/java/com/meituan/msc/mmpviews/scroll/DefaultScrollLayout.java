/*
 * A HorizontalScrollView that carries the shell style delegate and can have scrolling switched
 * off. While scrollEnabled is false it neither intercepts nor consumes touches, so they reach
 * children and bubble back up to parents.
 */
package com.meituan.msc.mmpviews.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.meituan.msc.mmpviews.shell.ViewShellStyle;

/**
 * Horizontal scroll-view content holder.
 */
public class DefaultScrollLayout extends HorizontalScrollView {
    public ViewShellStyle delegate;
    public boolean scrollEnabled = true;

    public DefaultScrollLayout(Context context, ViewShellStyle delegate) {
        super(context);
        this.delegate = delegate;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        // Takes effect from the next touch event.
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuiting skips the superclass, so a disabled view never starts a drag or steals
        // the gesture from a child.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false for a disabled view leaves the event unconsumed for the parents.
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
