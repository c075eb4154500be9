package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * A polyline on the map.
 */
public interface IPolyline {
    String getId();

    void remove();
}
