/*
 * Decides whether a latitude/longitude lies inside a fixed boundary polygon, and uses that
 * decision to set a location's coordinate type before converting its coordinates. The static
 * initializer loads the polygon vertices into boundaryPoints and computes their bounding box once,
 * when the class loads. isInChina hands the question to the area library when the stored
 * preference allows it and an application context exists. Otherwise it runs a bounding-box test
 * followed by ray casting over boundaryPoints. applyAreaCoordinates calls isInChina on the
 * original coordinates and then overwrites the location with the transformed pair.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.LatLngAlt;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.reporter.LocatePreferences;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.outlinecore.area.AreaOptions;
import com.sankuai.meituan.mapsdk.outlinecore.area.AreaPointCounter;
import com.sankuai.meituan.mapsdk.outlinecore.util.Coordinate;

import java.util.ArrayList;

public final class AreaChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Vertices are kept in declaration order, and that order matters, because isInChina walks
     * consecutive pairs as polygon edges. The list is filled only by the static initializer.
     */
    public static final ArrayList<LatLngAlt> boundaryPoints = new ArrayList<>();
    /**
     * The four bounds start at impossible extremes (360 / -360), so the first vertex always
     * replaces them.
     */
    public static double minLatitude = 360.0D;
    public static double maxLatitude = -360.0D;
    public static double minLongitude = 360.0D;
    public static double maxLongitude = -360.0D;

    static {
        PaladinReporter.reportId(-1677387338818985161L);

        //北纬,   东经
        double[][] points = new double[][]{{29.93488D, 123.467331D}, {27.570248D, 123.781555D}, {25.594699D, 123.979757D}, {24.550174D, 122.134042D}, {25.33652D, 121.744156D}, {24.709206D, 120.579496D}, {23.04094D, 119.919688D}, {21.027847D, 121.231806D}, {19.075447D, 120.305761D}, {14.897072D, 119.261573D}, {11.219892D, 118.850666D}, {8.414537D, 117.037839D}, {5.843658D, 114.775431D}, {3.37192D, 112.329323D}, {2.459448D, 109.665676D}, {5.848467D, 108.379778D}, {9.317276D, 108.747177D}, {11.830927D, 110.516496D}, {14.672713D, 110.03791D}, {17.782146D, 108.360441D}, {20.838396D, 107.398434D}, {23.012491D, 105.363661D}, {21.001164D, 101.717312D}, {21.184401D, 99.966605D}, {23.910778D, 97.420232D}, {27.777903D, 97.373829D}, {26.61714D, 92.159276D}, {27.031238D, 88.400621D}, {28.320524D, 84.299743D}, {31.857816D, 77.698896D}, {33.643153D, 76.475013D}, {36.421093D, 73.760429D}, {40.374236D, 73.696624D}, {42.195945D, 79.914646D}, {44.820399D, 79.769636D}, {47.251925D, 82.988854D}, {49.301393D, 87.194139D}, {47.456262D, 90.999197D}, {45.466799D, 91.086203D}, {44.278902D, 95.448099D}, {42.756374D, 96.49797D}, {42.645543D, 100.105814D}, {42.55303D, 107.836927D}, {45.076286D, 112.01321D}, {46.901676D, 118.387842D}, {47.774278D, 115.41224D}, {49.862983D, 116.58972D}, {52.600476D, 119.936547D}, {53.295952D, 120.818207D}, {53.472393D, 122.413315D}, {53.548279D, 123.405182D}, {52.986292D, 125.789144D}, {50.579236D, 127.564064D}, {49.044788D, 130.528065D}, {47.739182D, 131.693944D}, {48.478909D, 134.309921D}, {48.445652D, 135.110429D}, {47.891092D, 135.005968D}, {44.883448D, 133.184645D}, {42.698138D, 131.18931D}, {41.182798D, 128.268967D}, {39.748352D, 124.258669D}, {36.795655D, 122.901975D}, {34.974114D, 120.164201D}, {32.877885D, 121.045777D}};
        // When a patch is dispatched here, the loop is skipped: boundaryPoints stays empty and the
        // bounds keep their sentinels. Any point then fails the bounding-box test in isInChina and
        // returns false, so the polygon walk never reads from an empty list.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7461120)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7461120);
        } else {
            // Each vertex widens the running bounds. With the table shown, the box ends at
            // latitudes 2.459448 to 53.548279 and longitudes 73.696624 to 135.110429.
            for (int i = 0; i < points.length; i++) {
                double[] point = points[i];
                if (point[0] < minLatitude) {
                    minLatitude = point[0];
                }
                if (point[0] > maxLatitude) {
                    maxLatitude = point[0];
                }
                if (point[1] < minLongitude) {
                    minLongitude = point[1];
                }
                if (point[1] > maxLongitude) {
                    maxLongitude = point[1];
                }
                boundaryPoints.add(new LatLngAlt(point[0], point[1]));
            }
        }
    }

    /**
     * 判断当前坐标是否处于中国境内
     *
     * @return 是否处于中国境内
     */
    public static boolean isInChina(double lat, double lng) {
        // Three separate patch hooks can short-circuit this method. One runs before the context is
        // read, one runs after it with the context as an extra argument, and one replaces only the
        // preference lookup.
        if (PatchProxy.isSupport(new Object[]{new Double(lat), new Double(lng)}, null, changeQuickRedirect, 332986)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Double(lat), new Double(lng)}, null, changeQuickRedirect, 332986)).booleanValue();
        }
        Context context = AppContext.getContext();

        if (PatchProxy.isSupport(new Object[]{new Double(lat), new Double(lng), context}, null, changeQuickRedirect, 1638684)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Double(lat), new Double(lng), context}, null, changeQuickRedirect, 1638684)).booleanValue();
        }
        // Defaults to true, so when no preferences object is available the area library is still
        // used, provided a context exists.
        boolean enableAreaUseLocateService = true;

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5899770)) {
            enableAreaUseLocateService = ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5899770)).booleanValue();
        } else {
            SharedPreferences p = LocatePreferences.getPreferences();
            if (p != null) {
                //若enableAreaUseLocateService配置为false,不使用区域库能力
                enableAreaUseLocateService = p.getBoolean("enable_area_use_locate_service", true);
            }
        }
        // Both conditions are required: a null context sends the call to the built-in polygon even
        // when the preference is on.
        if (enableAreaUseLocateService && context != null) {
            // The query is made in WGS84. The point counts as inside only when
            // AreaPointCounter.getPointCount returns exactly 0; any other count returns false.
            AreaOptions areaOptions = new AreaOptions(lat, lng, context);
            areaOptions.setCoordinateType(Coordinate.COORDINATE_TYPE_WGS84);
            areaOptions.disable();
            //判断坐标点是否在指定中国领土区域
            return AreaPointCounter.getPointCount(areaOptions) == 0 ? true : false;
        } else {
            // The comparisons are negated so that a NaN coordinate, which fails every comparison,
            // also returns false. Example: latitude 60 exceeds maxLatitude 53.548279, so the
            // method returns false without walking the polygon.
            if (!(lat >= minLatitude) || !(lng >= minLongitude) || !(lat <= maxLatitude) || !(lng <= maxLongitude)) {
                return false;
            }
            // 使用射线法判断在多边形内
            if (PatchProxy.isSupport(new Object[]{new Double(lat), new Double(lng)}, null, changeQuickRedirect, 8302692)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Double(lat), new Double(lng)}, null, changeQuickRedirect, 8302692)).booleanValue();
            }
            // p2 starts at the first vertex, and each step pairs it with the next vertex p1. This
            // forms edges 0-1, 1-2 and so on, and finally last-0, because q wraps to 0 when i
            // equals size.
            LatLngAlt p2 = boundaryPoints.get(0);
            int crashNum = 0;
            int size = boundaryPoints.size();
            for (int i = 1; i <= size; i++) {
                // 注意最后一个数的下标必须=0，因为这是一个闭合的图形
                int q = i % size;

                // An edge is counted only if the point's latitude lies in the half-open span
                // (lower, upper] and the point is not east of both endpoints. The half-open span
                // keeps a vertex shared by two edges from being counted twice. The
                // unequal-latitude test also keeps the interpolation below from dividing by zero.
                LatLngAlt p1 = boundaryPoints.get(q);
                // 保证 纬度 lat 在 p1、p2 之间
                // 排除纬度是水平的情况
                if (lat > Math.min(p1.getLat(), p2.getLat())
                        && lat <= Math.max(p1.getLat(), p2.getLat())
                        && lng <= Math.max(p1.getLng(), p2.getLng())
                        && p1.getLat() != p2.getLat()) {
                    // 根据2个经纬度点p1、p2，利用相似三角形求 参考点横平线、线段p1p2相交点的经度值
                    double ptLng = (lat - p2.getLat()) * (p1.getLng() - p2.getLng()) / (p1.getLat() - p2.getLat()) + p2.getLng();

                    // ptLng is where the edge crosses the point's latitude, and a crossing at or
                    // east of the point counts. Example: the edge from (29.93488, 123.467331) to
                    // (27.570248, 123.781555) at latitude 28.0 gives ptLng ≈ 123.7245, so a point
                    // at longitude 120 is counted. For a vertical edge, ptLng equals the edge's
                    // longitude, which the earlier bound already keeps at or above lng.
                    if (p1.getLng() == p2.getLng() || lng <= ptLng) {
                        crashNum++;
                    }
                }
                // 游标移动
                p2 = p1;
            }

            // 单数线段与纬度参考点的交点个数
            // 单数 -> 参考点在多边形内部
            // 双数 -> 参考点在多边形外部
            if (crashNum % 2 != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 将坐标进行区域修正
     *
     * @param mtLocation 要修正的坐标
     * @param lat        原始坐标的纬度
     * @param lng        原始坐标的经度
     */
    public static void applyAreaCoordinates(MtLocation mtLocation, double lat, double lng) {
        if (PatchProxy.isSupport(new Object[]{mtLocation, new Double(lat), new Double(lng)}, null, changeQuickRedirect, 6527334)) {
            PatchProxy.accessDispatch(new Object[]{mtLocation, new Double(lat), new Double(lng)}, null, changeQuickRedirect, 6527334);
            return;
        }
        // The coordinate type is decided from the untransformed lat/lng passed in, before the
        // location is overwritten. mtLocation must be non-null.
        mtLocation.setCoordinateType(isInChina(lat, lng) ? 1 : 0);
        // The input is packed as {lat, lng}, and out[0] and out[1] are written back as latitude
        // and longitude respectively.
        double[] out = LocationUtils.transformLatLng(new double[]{lat, lng});
        mtLocation.setLatitude(out[0]);
        mtLocation.setLongitude(out[1]);
    }
}
