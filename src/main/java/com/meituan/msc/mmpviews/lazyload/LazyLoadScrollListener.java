/*
 * On each fling, resets the list's flingHelper, re-attaches the list's own scrollListener, then
 * passes only the vertical velocity to flingHelper.handleFling. Returning false lets RecyclerView
 * go on with its default fling.
 */
package com.meituan.msc.mmpviews.lazyload;

import android.support.v7.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LazyLoadScrollListener extends RecyclerView.OnFlingListener {

    public final LazyLoadListView listView;

    public LazyLoadScrollListener(LazyLoadListView listView) {
        this.listView = listView;
    }

    @Override
    public final boolean onFling(int velocityX, int velocityY) {
        this.listView.flingHelper.reset();
        LazyLoadListView view = this.listView;
        Object[] args = new Object[0];
        // This patch check uses LazyLoadListView's redirect, so a patch there replaces only the
        // re-attach step, while the reset and handleFling still run.
        if (PatchProxy.isSupport(args, view, LazyLoadListView.changeQuickRedirect, 11862846)) {
            PatchProxy.accessDispatch(args, view, LazyLoadListView.changeQuickRedirect, 11862846);
        } else {
            // re-register so the scroll listener is attached exactly once
            view.removeOnScrollListener(view.scrollListener);
            view.addOnScrollListener(view.scrollListener);
        }
        this.listView.flingHelper.handleFling(velocityY);
        return false;
    }
}
