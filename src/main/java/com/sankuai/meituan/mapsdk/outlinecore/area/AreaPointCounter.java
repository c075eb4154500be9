/*
 * Exposes point counting as one static call: it takes an AreaOptions and returns the count that
 * GeometryHelper computes for it.
 */
package com.sankuai.meituan.mapsdk.outlinecore.area;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.internal.GeometryHelper;

public final class AreaPointCounter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(5228390084750535684L);
    }

    /**
     * The result comes entirely from GeometryHelper.getPointCount, unless PatchProxy intercepts
     * the call and its Integer result is unboxed instead.
     */
    public static int getPointCount(@NonNull AreaOptions areaOptions) {
        Object[] args = {areaOptions};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7317230)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, 7317230);
        }
        return GeometryHelper.getPointCount(areaOptions);
    }
}
