package com.sankuai.meituan.mapsdk.maps.model;

/**
 * Settings of an arc through a start, a passed and an end point.
 */
public class ArcOptions {
    public LatLng start;
    public LatLng pass;
    public LatLng end;
    public float width = 5f;
    public int color = 0xFF3366CC;
}
