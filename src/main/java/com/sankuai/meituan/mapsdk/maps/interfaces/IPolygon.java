package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * A polygon on the map.
 */
public interface IPolygon {
    String getId();

    void remove();
}
