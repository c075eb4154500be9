/*
 * Shifts a longitude/latitude pair by a computed offset. Two series functions give raw offsets
 * around the reference point (105, 35), and transform scales these into degrees using ellipsoid
 * radii of curvature at the input latitude. All three methods read the shared static constants
 * below.
 */
package com.sankuai.meituan.mapsdk.outlinecore.util;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CoordTransform {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-5812537932695301349L);
    }

    /**
     * These constants are public, static and non-final, so any write changes the results of every
     * later call.
     */
    public static double pi = 3.14159265358979323846;
    public static double earthRadius = 6378245.0;
    public static double eccentricitySquared = 0.00669342162296594323;

    // x is the longitude, y the latitude; returns the shifted {longitude, latitude}
    public static double[] transform(double x, double y) {
        Object[] args = {new Double(x), new Double(y)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13805514)) {
            return (double[]) PatchProxy.accessDispatch(args, null, redirect, 13805514);
        }
        // Both helpers take offsets from (105, 35). Their first argument is the longitude offset,
        // even in transformLat.
        double dLat = transformLat(x - 105.0, y - 35.0);
        double dLng = transformLng(x - 105.0, y - 35.0);
        // Converts the latitude from degrees to radians.
        double radLat = y / 180.0 * pi;
        double magic = Math.sin(radLat);
        // magic becomes 1 - e²·sin²φ, the term both radii of curvature depend on.
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides by the meridian radius a(1-e²)/magic^1.5 to turn the offset into degrees. At
        // (105, 35) the raw -100 becomes about -0.00090°, so the returned latitude is about
        // 34.99910.
        dLat = (dLat * 180.0) / ((earthRadius * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        // Divides by the parallel radius (a/√magic)·cosφ. At (105, 35) the raw 300 becomes about
        // +0.00329°, giving a longitude of about 105.00329. Near y = ±90 the cosine approaches
        // zero and dLng becomes huge.
        dLng = (dLng * 180.0) / (earthRadius / sqrtMagic * Math.cos(radLat) * pi);
        double mgLat = y + dLat;
        double mgLng = x + dLng;
        return new double[]{mgLng, mgLat};

    }

    private static double transformLat(double x, double y) {
        Object[] args = {new Double(x), new Double(y)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14410808)) {
            return (Double) PatchProxy.accessDispatch(args, null, redirect, 14410808);
        }
        // A polynomial in both offsets plus three sine series, each scaled by 2/3. The first
        // series uses x and the other two use y; at (0, 0) every term except -100 is zero.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        Object[] args = {new Double(x), new Double(y)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10184095)) {
            return (Double) PatchProxy.accessDispatch(args, null, redirect, 10184095);
        }
        // The same structure as transformLat, but every sine series uses only x, and at (0, 0) the
        // result is 300.
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }
}
