package com.meituan.msc.mmpviews.list.msclist;

/**
 * A list view that reports its cache state (items built, recycled) to the given callbacks.
 */
public interface CacheStateSupport {

    void setCacheStateListener(ListCallbacks callbacks);
}
