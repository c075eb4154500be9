package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * Told after each frame the map renderer draws.
 */
public interface RenderListener {
    void onRender();
}
