package com.sankuai.meituan.mapsdk.core.interfaces;

/**
 * An element drawn as a text label.
 */
public interface LabelAnnotation extends MapAnnotation {
}
