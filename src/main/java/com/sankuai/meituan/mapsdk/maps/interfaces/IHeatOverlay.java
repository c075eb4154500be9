package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * A heat map over the map.
 */
public interface IHeatOverlay {
    String getId();

    void remove();
}
