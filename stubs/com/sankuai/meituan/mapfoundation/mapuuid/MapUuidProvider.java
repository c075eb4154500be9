// Plain stand-in for the map platform's uuid service (outside SDK, no files in the tree): no map
// uuid is issued on this host, so callers fall back to the app's own uuid.
package com.sankuai.meituan.mapfoundation.mapuuid;

public final class MapUuidProvider {
    private MapUuidProvider() {
    }

    /** The map platform's device uuid; "" here. */
    public static String getUuid() {
        return "";
    }
}
