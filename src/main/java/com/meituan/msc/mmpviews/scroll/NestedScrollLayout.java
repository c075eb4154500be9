package com.meituan.msc.mmpviews.scroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.meituan.msc.mmpviews.scroll.nested.NestedScrollListener;
import com.meituan.msc.mmpviews.scroll.nested.NestedScrollView;
import com.meituan.msc.mmpviews.shell.ViewShellStyle;

/**
 * Vertical scroll-view content holder that takes part in nested scrolling (refresh, nested lists).
 * Scrolling can be switched off, and an inner list can turn interception off while it is touched.
 * As the outer view of a nested scroll, it scrolls first when an inner nested-scroll-view scrolls
 * its content up, until that view's body has reached the body's offsetTop.
 */
public class NestedScrollLayout extends NestedScrollView implements NestedScrollListener {
    public ViewShellStyle delegate;
    public boolean scrollEnabled = true;
    /** cleared by an inner list that locks the outer scroll while touched */
    public boolean interceptEnabled = true;
    public RecyclerView.OnFlingListener flingListener;
    /** offsetTop (px) of the body of each inner nested-scroll-view, by the view's tag */
    public final SparseIntArray nestedOffsets = new SparseIntArray();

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

    /** The inner nested-scroll-view scrollTag lies in a body whose offsetTop is offsetTop. */
    @Override
    public void onScrolled2(int scrollTag, int offsetTop, boolean isScrolledByUser) {
        nestedOffsets.put(scrollTag, offsetTop);
    }

    @Override
    public void onScrollStopped(int scrollTag) {
        nestedOffsets.delete(scrollTag);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        int limit = dy > 0 ? nestedScrollLimit(target) : -1;
        int delta = limit > getScrollY() ? Math.min(dy, limit - getScrollY()) : 0;
        scrollBy(0, delta);
        // the rest goes to this view's own nested scroll parent, as without an inner body
        super.onNestedPreScroll(target, dx, dy - delta, consumed, type);
        consumed[1] += delta;
    }

    /** The scroll at which the body holding target sits at its offsetTop; -1 for another target. */
    private int nestedScrollLimit(View target) {
        View view = target;
        int offsetTop = -1;
        while (view != null && view.getParent() != this) {
            if (offsetTop < 0 && nestedOffsets.indexOfKey(view.getId()) >= 0) {
                offsetTop = nestedOffsets.get(view.getId());
            }
            ViewParent parent = view.getParent();
            // the body is the child of this view's content that holds target
            if (offsetTop >= 0 && parent instanceof View && ((View) parent).getParent() == this) {
                return Math.max(0, view.getTop() - Math.max(0, offsetTop));
            }
            view = parent instanceof View ? (View) parent : null;
        }
        return -1;
    }
}
