package com.sankuai.meituan.mapsdk.maps.model;

/**
 * Settings of a circle to add: center and radius in meters.
 */
public class CircleOptions {
    public LatLng center;
    public double radius;
    public int fillColor = 0x553366CC;
    public int strokeColor = 0xFF3366CC;
    public float strokeWidth = 2f;
}
