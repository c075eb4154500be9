/*
 * A HoverOverlayView subtype for lazy-load scroll items that adds no behaviour of its own; loading
 * the class reports an id to PaladinReporter.
 */
package com.meituan.msc.mmpviews.lazyload.item;

import android.content.Context;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.mmpviews.view.HoverOverlayView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LazyLoadScrollItemView extends HoverOverlayView {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-636202157526271626L);
    }

    public LazyLoadScrollItemView(Context context) {
        super(context);
        // The patch check runs after super(context), so a patch can add to construction but cannot
        // replace it.
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5690496)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5690496);
        }
    }
}
