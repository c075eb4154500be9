package com.sankuai.meituan.mapsdk.maps.model;

/**
 * How much of its tiles a source keeps cached in the renderer; the value is the cache ratio.
 */
public enum TileCacheType {
    NoCache(0), Default(1);

    private final int value;

    TileCacheType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
