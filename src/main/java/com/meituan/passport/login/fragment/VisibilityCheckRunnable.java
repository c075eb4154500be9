package com.meituan.passport.login.fragment;

import android.graphics.Rect;
import android.view.View;

public final class VisibilityCheckRunnable implements Runnable {
    public final ItemListAdapter.ViewHolder viewHolder;

    // Hides the label when it is not fully visible on screen.
    @Override
    public final void run() {
        Rect rect = new Rect();
        this.viewHolder.labelView.getGlobalVisibleRect(rect);
        // Only the width is compared, so a label clipped only vertically stays visible. For
        // example, a 120px label with 80px on screen is hidden.
        if (rect.width() < this.viewHolder.labelView.getWidth()) {
            // INVISIBLE keeps the label's layout space. Nothing here makes it visible again.
            this.viewHolder.labelView.setVisibility(View.INVISIBLE);
        }
    }

    public VisibilityCheckRunnable(ItemListAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
