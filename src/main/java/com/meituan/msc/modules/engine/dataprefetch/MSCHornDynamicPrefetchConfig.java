package com.meituan.msc.modules.engine.dataprefetch;

/**
 * Remote config switch of the data prefetch.
 */
public final class MSCHornDynamicPrefetchConfig {
    public static volatile boolean enabled = true;

    private MSCHornDynamicPrefetchConfig() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
