package com.sankuai.meituan.mapsdk.mapcore.config;

/**
 * The map SDK's remote settings: the logo image URLs and the switch of the surface-destroy ANR
 * fix. They stay empty (off) until set from the cloud config.
 */
public final class MapConfig {
    public static volatile String mtLightLogoUrl;
    public static volatile String mapboxLightLogoUrl;
    public static volatile String hereLightLogoUrl;
    public static volatile boolean surfaceDestroyAnrFixOn;

    private MapConfig() {
    }

    public static String getMtLightLogoUrl() {
        return mtLightLogoUrl;
    }

    public static String getMapboxLightLogoUrl() {
        return mapboxLightLogoUrl;
    }

    public static String getHereLightLogoUrl() {
        return hereLightLogoUrl;
    }

    /** The same switch for every map key. */
    public static boolean isSurfaceDestroyAnrFixOn(String mapKey) {
        return surfaceDestroyAnrFixOn;
    }
}
