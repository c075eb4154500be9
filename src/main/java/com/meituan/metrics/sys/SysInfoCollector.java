/*
 * Reads heap use (total minus free) and the heap limit from the Java runtime on each refresh and
 * stamps the wall-clock time. All three values are 0 before the first refresh.
 */
package com.meituan.metrics.sys;

/**
 * Memory figures of this process, refreshed when a page is created.
 */
public final class SysInfoCollector {
    private static final SysInfoCollector INSTANCE = new SysInfoCollector();
    public volatile long usedMemory;
    public volatile long maxMemory;
    public volatile long refreshTime;

    public static SysInfoCollector getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        Runtime runtime = Runtime.getRuntime();
        usedMemory = runtime.totalMemory() - runtime.freeMemory();
        maxMemory = runtime.maxMemory();
        refreshTime = System.currentTimeMillis();
    }
}
