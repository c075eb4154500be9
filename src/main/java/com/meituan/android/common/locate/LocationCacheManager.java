package com.meituan.android.common.locate;

/**
 * Knows the latest fix.
 */
public interface LocationCacheManager {
    /** The latest fix known, or null. */
    MtLocation getLastMtLocation();

    /**
     * Registers a listener for the fixes this locator dispatches; the first flag asks for the
     * cached fix at once, the second marks a listener that does not start locating by itself.
     */
    void addListener(MtLocationInfo.MtLocationInfoListener listener, boolean deliverCached, boolean passive);

    void removeListener(MtLocationInfo.MtLocationInfoListener listener);
}
