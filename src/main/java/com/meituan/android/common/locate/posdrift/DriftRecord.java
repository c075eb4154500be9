/*
 * Pairs a location with a drift score so both can be passed on and read back together.
 */
package com.meituan.android.common.locate.posdrift;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 定位偏移记录
 */
public final class DriftRecord {
    public static ChangeQuickRedirect changeQuickRedirect;

    public double drift;
    public MtLocation location;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2472911673090142776L);
    }

    /**
     * Keeps the given mtLocation reference as is; d becomes the value getDrift returns.
     */
    public DriftRecord(MtLocation mtLocation, double d, boolean z, String str) {
        Object[] objArr = {mtLocation, Double.valueOf(d), Byte.valueOf(z ? (byte) 1 : (byte) 0), str};
        ChangeQuickRedirect changeQuickRedirect = DriftRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12182133)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12182133);
            return;
        }
        this.location = mtLocation;
        this.drift = d;
    }

    // 地点偏移
    public final double getDrift() {
        return this.drift;
    }

    // 获取定位位置
    public final MtLocation getLocation() {
        return this.location;
    }
}
