package com.meituan.msc.modules.apploader;

/**
 * Loader of one runtime's app; its id tells loads apart in AppLoadTracker.
 */
public interface AppLoader {
    int getLoaderId();
}
