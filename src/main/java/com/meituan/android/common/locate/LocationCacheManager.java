package com.meituan.android.common.locate;

/**
 * Knows the latest fix.
 */
public interface LocationCacheManager {
    /** The latest fix known, or null. */
    MtLocation getLastMtLocation();
}
