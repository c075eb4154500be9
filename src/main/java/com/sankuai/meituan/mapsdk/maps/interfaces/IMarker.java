package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * A marker on the map.
 */
public interface IMarker {
    String getId();

    LatLng getPosition();

    void setPosition(LatLng position);

    void remove();
}
