package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;

/**
 * A polyline as the map's listeners see it.
 */
public class Polyline {
    public final IPolyline polyline;

    public Polyline(IPolyline polyline) {
        this.polyline = polyline;
    }

    public String getId() {
        return polyline.getId();
    }
}
