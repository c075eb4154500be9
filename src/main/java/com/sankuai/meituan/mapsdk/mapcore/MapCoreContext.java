package com.sankuai.meituan.mapsdk.mapcore;

import android.content.Context;

/**
 * The application context of the map SDK, set by MapsInitializer.initMapSDK.
 */
public final class MapCoreContext {
    public static volatile Context appContext;

    private MapCoreContext() {
    }

    public static Context getContext() {
        return appContext;
    }
}
