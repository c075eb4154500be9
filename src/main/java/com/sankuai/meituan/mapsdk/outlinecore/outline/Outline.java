/*
 * Holds outline geometry as a list of rings, each ring being a list of [longitude, latitude]
 * number pairs. It converts these into LatLngPoint rings on demand; the two subclasses only pass
 * coordinates through to this constructor.
 */
package com.sankuai.meituan.mapsdk.outlinecore.outline;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

import java.util.ArrayList;

public abstract class Outline {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ArrayList<ArrayList<ArrayList<Double>>> coordinates;

    public Outline(ArrayList<ArrayList<ArrayList<Double>>> coordinates) {
        Object[] args = {coordinates};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 465191)) {
            PatchProxy.accessDispatch(args, this, redirect, 465191);
            return;
        }
        this.coordinates = coordinates;
    }

    /**
     * Builds a new list on every call and never modifies coordinates. There is one output ring per
     * input ring, in the same order.
     */
    public final ArrayList<ArrayList<LatLngPoint>> getLatLngRings() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8317956)) {
            return (ArrayList<ArrayList<LatLngPoint>>) PatchProxy.accessDispatch(args, this, redirect, 8317956);
        }
        ArrayList<ArrayList<LatLngPoint>> latLngRings = new ArrayList<>();
        // Null coordinates give an empty list, not null.
        if (coordinates == null) return latLngRings;
        for (ArrayList<ArrayList<Double>> rings : coordinates) {
            ArrayList<LatLngPoint> latLngList = new ArrayList<>();
            for (ArrayList<Double> lngLat : rings) {
                // A null pair or one with fewer than two values ends that ring early, but the
                // partial ring is still added. For example, [[116.4,39.9],[116.5],[116.6,40.0]]
                // gives a ring with one point.
                if (lngLat == null || lngLat.size() < 2) break;
                // Index 0 is longitude and index 1 is latitude, while LatLngPoint takes latitude
                // first, so the order is swapped here; any values past index 1 are ignored.
                Double lng = lngLat.get(0);
                Double lat = lngLat.get(1);
                latLngList.add(new LatLngPoint(lat, lng));
            }
            latLngRings.add(latLngList);
        }
        return latLngRings;
    }
}
