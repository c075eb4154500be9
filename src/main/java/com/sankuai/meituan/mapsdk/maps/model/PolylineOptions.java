/*
 * Polyline settings built by chaining: points accumulate through add, while width and color
 * replace earlier values. clickable starts true.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of a polyline to add.
 */
public class PolylineOptions {
    public final List<LatLng> points = new ArrayList<>();
    public float width = 10f;
    public int color = 0xFF3366CC;
    public boolean clickable = true;
    public String globalId;

    /**
     * Each call appends in order, so add(a).add(b) gives the same list as add(a, b).
     */
    public PolylineOptions add(LatLng... latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /**
     * There is no setter, so this stays null unless assigned directly.
     */
    public String getGlobalId() {
        return globalId;
    }
}
