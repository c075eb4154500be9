package com.meituan.msc.modules.page;

/**
 * Marker of a page whose orientation the container tracks.
 */
public interface OrientationTracker {
}
