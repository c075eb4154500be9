/*
 * Re-runs sticky view attachment after each global layout pass. Once registered as a
 * ViewTreeObserver listener, it calls attachStickyViews on its manager, starting from that
 * manager's current rootHeader. A patch on MultiStickyManager's redirect can replace the call.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StickyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Held strongly, so the manager stays reachable for as long as this listener stays registered
     * with an observer.
     */
    public final MultiStickyManager owner;

    public StickyLayoutListener(MultiStickyManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        MultiStickyManager owner = this.owner;
        ChangeQuickRedirect changeQuickRedirect = MultiStickyManager.changeQuickRedirect;

        Object[] args = {owner};
        ChangeQuickRedirect redirect = MultiStickyManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3751176)) {
            PatchProxy.accessDispatch(args, null, redirect, 3751176);
        } else {
            owner.attachStickyViews(owner.rootHeader);
        }
    }
}
