package com.meituan.msc.modules.apploader;

/**
 * Loader of one runtime's app; its id tells loads apart in AppLoadTracker.
 */
public interface AppLoader {
    int getLoaderId();

    String getAppId();

    /** Whether the base package's entry scripts are read ahead once it is loaded. */
    boolean isPreloadEntriesEnabled();

    /** Marks the loaded version offline: the runtime is not reused for new launches. */
    void markOffline();
}
