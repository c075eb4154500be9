package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * A map element placed at one position (a marker), with what its info window is built from.
 */
public interface PositionedObject {
    LatLng getPosition();

    void setPosition(LatLng position);

    String getTitle();

    String getSnippet();

    BitmapDescriptor getIcon();

    float getAnchorU();

    float getAnchorV();

    float getScale();

    int getOffsetX();

    int getOffsetY();

    int getInfoWindowOffsetX();

    int getInfoWindowOffsetY();

    float getInfoWindowZIndex();

    int getInfoWindowLevel();

    boolean isInfoWindowAllowOverlap();

    boolean isInfoWindowIgnorePlacement();
}
