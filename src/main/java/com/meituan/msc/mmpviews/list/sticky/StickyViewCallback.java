/*
 * Contract for mapping positions to views and back, and for posting sticky updates.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.view.View;

public interface StickyViewCallback {
    View findViewAt(int position);
    int getPositionOf(View head);
    void postStickyUpdate(Runnable callback);
}
