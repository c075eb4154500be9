package com.sankuai.meituan.mapsdk.core.annotations;

/**
 * The info window of a marker.
 */
public interface InfoWindow {
    void refreshContent();

    void updatePosition();

    /** True when the window is shown afterwards. */
    boolean showInfoWindow();

    void hideInfoWindow();

    void remove();

    void setZIndex(float zIndex);
}
