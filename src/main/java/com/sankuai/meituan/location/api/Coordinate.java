/*
 * Holds a latitude and longitude as doubles, set by the constructor and read through getters. The
 * fields are public and not final, so callers can also change them directly.
 */
package com.sankuai.meituan.location.api;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class Coordinate {
    public static ChangeQuickRedirect changeQuickRedirect;
    public double latitude;
    public double longitude;

    static {
        // Sends a fixed id to PaladinReporter once, when the class is loaded.
        PaladinReporter.reportId(-8337353277725804146L);
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public Coordinate(double latitude, double longitude) {
        // The doubles are boxed because the patch hook takes its arguments as an Object array.
        Object[] args = new Object[]{new Double(latitude), new Double(longitude)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11227181)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11227181);
        } else {
            // The fields are set only when no patch handles the constructor; otherwise they stay
            // 0.0 unless the patch sets them.
            this.latitude = latitude;
            this.longitude = longitude;
        }

    }

}
