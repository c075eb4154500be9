package com.sankuai.meituan.mapsdk.core.interfaces;

/**
 * An element drawn at a point (markers).
 */
public interface PointAnnotation extends MapAnnotation {
}
