package com.sankuai.meituan.mapsdk.core.interfaces;

/**
 * An element drawn as a shape.
 */
public interface ShapeAnnotation extends MapAnnotation {
}
