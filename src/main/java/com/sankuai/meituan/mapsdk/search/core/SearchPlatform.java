package com.sankuai.meituan.mapsdk.search.core;

/**
 * Which platform's search data a query asks for.
 */
public enum SearchPlatform {
    MEITUAN
}
