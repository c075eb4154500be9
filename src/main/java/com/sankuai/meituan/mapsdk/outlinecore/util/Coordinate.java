package com.sankuai.meituan.mapsdk.outlinecore.util;

/**
 * Coordinate systems of the area functions.
 */
public enum Coordinate {
    COORDINATE_TYPE_GCJ02,
    COORDINATE_TYPE_WGS84
}
