/*
 * Wraps a PositionedObject and forwards position, title and snippet calls to it. setPosition
 * therefore changes the wrapped object itself, not a copy held here.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.core.interfaces.PositionedObject;

/**
 * A marker as the map's listeners see it.
 */
public class Marker {
    public final PositionedObject marker;

    public Marker(PositionedObject marker) {
        this.marker = marker;
    }

    public LatLng getPosition() {
        return marker.getPosition();
    }

    public void setPosition(LatLng position) {
        marker.setPosition(position);
    }

    public String getTitle() {
        return marker.getTitle();
    }

    public String getSnippet() {
        return marker.getSnippet();
    }
}
