package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPolygon;

/**
 * A polygon as the map's listeners see it.
 */
public class Polygon {
    public final IPolygon polygon;

    public Polygon(IPolygon polygon) {
        this.polygon = polygon;
    }

    public String getId() {
        return polygon.getId();
    }
}
