package com.sankuai.meituan.mapsdk.core.annotations;

/**
 * Base of the map's annotation controllers.
 */
public abstract class BaseAnnotationController {
}
