package com.meituan.android.common.locate;

/**
 * The process's locator: the source of fixes for all loaders.
 */
public interface MasterLocator extends LocationCacheManager {
}
