package com.sankuai.meituan.mapsdk.core.interfaces;

/**
 * An element the map's element manager holds under a key.
 */
public interface MapAnnotation {
    String getKey();

    void remove();
}
