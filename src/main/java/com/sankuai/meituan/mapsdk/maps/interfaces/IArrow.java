package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * An arrow drawn along a route on the map.
 */
public interface IArrow {
    String getId();

    void remove();
}
