package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * An arc on the map.
 */
public interface IArc {
    String getId();

    void remove();
}
