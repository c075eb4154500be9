package com.sankuai.meituan.mapsdk.core.interfaces;

/**
 * An element drawn as a line.
 */
public interface LineAnnotationBase extends MapAnnotation {
}
