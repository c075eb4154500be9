/*
 * Carries the inputs for area point counting: one point as separate latitude and longitude, its
 * coordinate type, an enabled flag, a tag string and an Android Context. The constructor fills in
 * defaults, and the two mutators return the same instance so that calls can be chained before the
 * object is passed to AreaPointCounter.
 */
package com.sankuai.meituan.mapsdk.outlinecore.area;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.outlinecore.util.Coordinate;

public final class AreaOptions {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-507495366780983413L);
    }

    // 确定点的经度
    public double longitude;
    // 确定点的纬度
    public double latitude;
    // 坐标类型
    public Coordinate coordinateType;
    // 是否可用
    public boolean enabled;
    /**
     * The constructor sets this to the same fixed string that it also places in the PatchProxy
     * argument array.
     */
    public String tag;
    // 当前上下文对象
    public Context context;

    /**
     * Latitude is the first parameter and longitude the second. If PatchProxy takes over the call,
     * the method returns early and every field keeps its Java default (0.0, null, false).
     */
    public AreaOptions(double lat, double lng, @NonNull Context context) {
        Object[] args = {new Double(lat), new Double(lng), context, "YOUR_MAP_SDK_KEY"};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8752625)) {
            PatchProxy.accessDispatch(args, this, redirect, 8752625);
            return;
        }
        coordinateType = Coordinate.COORDINATE_TYPE_GCJ02;
        enabled = true;
        this.latitude = lat;
        this.longitude = lng;
        this.context = context;
        this.tag = "YOUR_MAP_SDK_KEY";
    }

    /**
     * The argument is not checked, so null replaces the default coordinate type.
     */
    public final AreaOptions setCoordinateType(Coordinate coordType) {
        this.coordinateType = coordType;
        return this;
    }

    /**
     * No method here sets enabled back to true; only a direct write to the public field can do
     * that.
     */
    public final AreaOptions disable() {
        enabled = false;
        return this;
    }
}
