/*
 * Lets a listener receive only the vertical offsets, together with this subclass instead of the
 * support class.
 */
package com.meituan.msc.mmpviews.scroll.nested;

import android.content.Context;

/**
 * Support NestedScrollView with a scroll listener that gets the new and old vertical offsets.
 */
public class NestedScrollView extends android.support.v4.widget.NestedScrollView {

    public interface OnScrollChangeListener {
        void onScrollChange(NestedScrollView view, int scrollY, int oldScrollY);
    }

    public NestedScrollView(Context context) {
        super(context);
    }

    public void setOnScrollChangeListener(final OnScrollChangeListener listener) {
        if (listener == null) {
            // The cast picks the support-library overload, and passing null removes any listener
            // set before.
            super.setOnScrollChangeListener((android.support.v4.widget.NestedScrollView.OnScrollChangeListener) null);
            return;
        }
        super.setOnScrollChangeListener(new android.support.v4.widget.NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(android.support.v4.widget.NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The horizontal offsets are dropped, and this subclass is handed to the listener.
                listener.onScrollChange(NestedScrollView.this, scrollY, oldScrollY);
            }
        });
    }
}
