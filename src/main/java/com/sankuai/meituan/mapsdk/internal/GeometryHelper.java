package com.sankuai.meituan.mapsdk.internal;

import com.meituan.android.common.locate.model.LatLngAlt;
import com.meituan.android.common.locate.util.AreaChecker;
import com.sankuai.meituan.mapsdk.outlinecore.area.AreaOptions;
import com.sankuai.meituan.mapsdk.outlinecore.util.Coordinate;
import com.sankuai.meituan.mapsdk.outlinecore.util.CoordTransform;

import java.util.List;

/**
 * Point-in-area tests against the China outline (AreaChecker's boundary, WGS-84).
 */
public final class GeometryHelper {
    private GeometryHelper() {
    }

    /**
     * How many of the given points lie outside the area: 0 when the point is inside, 1 when it
     * is outside. GCJ-02 points are tested against the outline shifted to GCJ-02.
     */
    public static int getPointCount(AreaOptions options) {
        List<LatLngAlt> boundary = AreaChecker.boundaryPoints;
        if (boundary.size() < 3) {
            return 1;
        }
        boolean gcj02 = options.coordinateType != Coordinate.COORDINATE_TYPE_WGS84;
        int n = boundary.size();
        double[] lats = new double[n];
        double[] lngs = new double[n];
        for (int i = 0; i < n; i++) {
            LatLngAlt point = boundary.get(i);
            if (gcj02) {
                double[] shifted = CoordTransform.transform(point.lng, point.lat);
                lngs[i] = shifted[0];
                lats[i] = shifted[1];
            } else {
                lngs[i] = point.lng;
                lats[i] = point.lat;
            }
        }
        return contains(lats, lngs, options.latitude, options.longitude) ? 0 : 1;
    }

    /** Ray casting: an odd number of edge crossings east of the point means inside. */
    static boolean contains(double[] lats, double[] lngs, double lat, double lng) {
        boolean inside = false;
        for (int i = 0, j = lats.length - 1; i < lats.length; j = i++) {
            if ((lats[i] > lat) != (lats[j] > lat)
                    && lng < (lngs[j] - lngs[i]) * (lat - lats[i]) / (lats[j] - lats[i]) + lngs[i]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
