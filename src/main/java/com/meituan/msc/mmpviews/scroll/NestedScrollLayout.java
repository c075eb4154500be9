package com.meituan.msc.mmpviews.scroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.meituan.msc.mmpviews.scroll.nested.NestedScrollView;
import com.meituan.msc.mmpviews.shell.ViewShellStyle;

/**
 * Vertical scroll-view content holder that takes part in nested scrolling (refresh, nested lists).
 * Scrolling can be switched off, and an inner list can turn interception off while it is touched.
 */
public class NestedScrollLayout extends NestedScrollView {
    public ViewShellStyle delegate;
    public boolean scrollEnabled = true;
    /** cleared by an inner list that locks the outer scroll while touched */
    public boolean interceptEnabled = true;
    public RecyclerView.OnFlingListener flingListener;

    public NestedScrollLayout(Context context, ViewShellStyle delegate) {
        super(context);
        this.delegate = delegate;
        setFillViewport(false);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setDelegate(ViewShellStyle delegate) {
        this.delegate = delegate;
    }

    public void setOnFlingListener(RecyclerView.OnFlingListener listener) {
        this.flingListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            interceptEnabled = true;
        }
        return scrollEnabled && interceptEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    /** A fling listener (the outer nested container) may take the fling over. */
    @Override
    public void fling(int velocityY) {
        if (flingListener != null && flingListener.onFling(0, velocityY)) {
            return;
        }
        super.fling(velocityY);
    }
}
