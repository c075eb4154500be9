/*
 * Holds the UI, start and end timestamps that report() records relative to ffpStartTime.
 */
package com.meituan.msc.performance;

public final class RenderTimestamps {
    public long uiTime;
    public long startTime;
    public long endTime;
}
