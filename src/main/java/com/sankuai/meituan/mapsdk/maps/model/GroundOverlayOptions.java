package com.sankuai.meituan.mapsdk.maps.model;

/**
 * Settings of an image laid on the map between a south-west and a north-east corner.
 */
public class GroundOverlayOptions {
    public BitmapDescriptor image;
    public LatLngBounds bounds;
}
