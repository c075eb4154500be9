package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * A circle on the map.
 */
public interface ICircle {
    String getId();

    void remove();
}
