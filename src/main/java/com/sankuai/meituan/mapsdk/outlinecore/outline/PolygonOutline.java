/*
 * Tags outline coordinates as a polygon. All of its data and its ring conversion come from
 * Outline.
 */
package com.sankuai.meituan.mapsdk.outlinecore.outline;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public final class PolygonOutline extends Outline {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-8320343752528396656L);
    }

    /**
     * Java requires super(...) to run first, so Outline's constructor has already run before this
     * class's PatchProxy check, and the dispatch here cannot skip it.
     */
    public PolygonOutline(ArrayList<ArrayList<ArrayList<Double>>> coordinates) {
        super(coordinates);
        Object[] args = {coordinates};
        ChangeQuickRedirect redirect = PolygonOutline.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6348873)) {
            PatchProxy.accessDispatch(args, this, redirect, 6348873);
        }
    }
}
