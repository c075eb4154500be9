package com.sankuai.meituan.mapsdk.core.render.model;

/**
 * Geometry types of a feature in a GeoJSON source.
 */
public enum FeatureType {
    Point, LineString, Polygon, MultiPoint, MultiLineString, MultiPolygon
}
