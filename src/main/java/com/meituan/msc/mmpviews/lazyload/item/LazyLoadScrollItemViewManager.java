/*
 * Exposes LazyLoadScrollItemView to the view-manager layer: getName supplies the registration name
 * and createViewInstance builds a new item view on each call. Everything else is inherited from
 * MPShellDelegateViewGroupManager.
 */
package com.meituan.msc.mmpviews.lazyload.item;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LazyLoadScrollItemViewManager extends MPShellDelegateViewGroupManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-1893343996271390569L);
    }

    @Override
    public final @NonNull
    View createViewInstance(@NonNull MSCContext reactContext) {
        Object[] args = {reactContext};
        // A patched result is cast to LazyLoadScrollItemView, so a patch must return that type or
        // the cast throws.
        return PatchProxy.isSupport(args, this, changeQuickRedirect, 1912659)
                ? (LazyLoadScrollItemView) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1912659)
                : new LazyLoadScrollItemView(reactContext);
    }

    @NonNull
    @Override
    public final String getName() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2611877)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2611877);
        }
        // Lookups by name must use this exact string.
        return "MSCLazyLoadScrollViewItem";
    }
}
