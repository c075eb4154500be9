package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * An image laid on the ground of the map.
 */
public interface IGroundOverlay {
    String getId();

    void remove();
}
