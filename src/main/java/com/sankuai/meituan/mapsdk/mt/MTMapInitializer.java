package com.sankuai.meituan.mapsdk.mt;

/**
 * Load state of the MT map engine's native library. The native engine is a host that is absent
 * here, so it is never loaded.
 */
public final class MTMapInitializer {
    private static volatile boolean loaded;

    private MTMapInitializer() {
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
