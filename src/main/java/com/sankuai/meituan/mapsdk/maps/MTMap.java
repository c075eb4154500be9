package com.sankuai.meituan.mapsdk.maps;

/**
 * Plain stand-in for the map of the map SDK: the map itself is drawn by the native map renderer
 * (a whole host that cannot run here), so this map shows nothing; it is what map components hold
 * and pass on.
 */
public class MTMap {
}
