package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;

/**
 * Process-wide setup of the map SDK: which map engine to use, the app id its reports carry, the
 * device uuid and the map key. Reports below the log level are not logged.
 */
public final class MapsInitializer {
    /** Default log level: warnings and above (levels as android.util.Log). */
    public static final int DEFAULT_LOG_LEVEL = android.util.Log.WARN;

    private static volatile Context context;
    private static volatile int mapType;
    private static volatile int catAppId = -1;
    private static volatile String uuid;
    private static volatile String mapKey;
    private static volatile int logLevel = DEFAULT_LOG_LEVEL;

    private MapsInitializer() {
    }

    public static synchronized void initMapSDK(Context ctx, int type, int appId, String deviceUuid, String key) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        mapType = type;
        catAppId = appId;
        uuid = deviceUuid;
        mapKey = key;
        com.sankuai.meituan.mapsdk.mapcore.MapCoreContext.appContext = context;
    }

    /** The map key given to initMapSDK, or null. */
    public static String getMapKey() {
        return mapKey;
    }

    /** -1 until initMapSDK. */
    public static int getCatAppId() {
        return catAppId;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
