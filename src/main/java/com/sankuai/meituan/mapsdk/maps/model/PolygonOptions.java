/*
 * Polygon settings: an append-only point list, plus fill and stroke colours as ARGB ints.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of a polygon to add.
 */
public class PolygonOptions {
    public final List<LatLng> points = new ArrayList<>();
    public int fillColor = 0x553366CC;
    public int strokeColor = 0xFF3366CC;
    public float strokeWidth = 2f;

    /**
     * Appends points in argument order. Calls accumulate, and an empty call changes nothing.
     */
    public PolygonOptions add(LatLng... latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
        return this;
    }
}
