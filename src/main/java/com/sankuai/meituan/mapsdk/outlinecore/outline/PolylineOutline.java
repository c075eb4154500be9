/*
 * Tags outline coordinates as a polyline. All of its data and its ring conversion come from
 * Outline.
 */
package com.sankuai.meituan.mapsdk.outlinecore.outline;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public final class PolylineOutline extends Outline {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-6520951614026594408L);
    }

    /**
     * Java requires super(...) to run first, so Outline's constructor has already run before this
     * PatchProxy check, and the dispatch here cannot skip it.
     */
    public PolylineOutline(ArrayList<ArrayList<ArrayList<Double>>> coordinates) {
        super(coordinates);
        Object[] args = {coordinates};
        ChangeQuickRedirect redirect = PolylineOutline.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16449284)) {
            PatchProxy.accessDispatch(args, this, redirect, 16449284);
        }
    }
}
