/*
 * View manager registered as "MSCNestedScrollHeader". It creates a HoverOverlayView like the body
 * manager but does not override createShadowNodeInstance, so its shadow node comes from
 * MPShellDelegateViewGroupManager. Each method returns PatchProxy's result when a redirect is
 * reported for its method id.
 */
package com.meituan.msc.mmpviews.scroll.nested;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.HoverOverlayView;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCNestedScrollHeaderViewManager extends MPShellDelegateViewGroupManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7190867633053607104L);
    }

    @NonNull
    @Override
    public final View createViewInstance(@NonNull MSCContext context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6551838)) {
            return (HoverOverlayView) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6551838);
        }
        return new HoverOverlayView(context);
    }

    @NonNull
    @Override
    public final String getName() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8012838)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8012838);
        }
        // Pages match the header component by this name, so renaming it breaks that match.
        return "MSCNestedScrollHeader";
    }


}
