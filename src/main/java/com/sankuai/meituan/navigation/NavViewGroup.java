/*
 * Provides a FrameLayout subclass that can be inflated from XML and adds no layout behaviour of
 * its own, only PatchProxy hooks that run during construction.
 */
package com.sankuai.meituan.navigation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NavViewGroup extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NavViewGroup(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        // defStyleAttr is fixed at 0, so no default style attribute from the theme is applied.
        super(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet, new Integer(0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Both PatchProxy checks run after super and neither returns early, so construction always
        // continues past them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5141641)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5141641);
        }
        Object[] objArr2 = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 7064288)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 7064288);
        }
    }

    static {
        // Runs once when the class is initialized and reports this class's fixed id.
        com.meituan.android.paladin.PaladinReporter.reportId(8930119179518843438L);
    }
}
