package com.sankuai.meituan.mapsdk.maps.model;

/**
 * Where the map camera looks: the center and the zoom level.
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
