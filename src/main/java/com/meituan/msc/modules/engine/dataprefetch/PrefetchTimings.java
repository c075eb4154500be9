/*
 * Holds millisecond timestamps for each prefetch phase, from route start to request end;
 * PrefetchReporter subtracts neighbouring pairs to get phase durations.
 */
package com.meituan.msc.modules.engine.dataprefetch;

public final class PrefetchTimings {
    public long routeStartTime;
    public long prefetchStartTime;
    public long fetchConfigStartTime;
    public long fetchConfigEndTime;
    public long parseConfigEndTime;
    public long parseValueEndTime;
    public long requestEndTime;
    public String name;
    public long initTime;

    public PrefetchTimings(long startTime) {
        this.routeStartTime = startTime;
    }

    /**
     * Copies the seven timestamps only; name and initTime are left at their defaults.
     */
    public PrefetchTimings(PrefetchTimings options) {
        this.routeStartTime = options.routeStartTime;
        this.prefetchStartTime = options.prefetchStartTime;
        this.fetchConfigStartTime = options.fetchConfigStartTime;
        this.fetchConfigEndTime = options.fetchConfigEndTime;
        this.parseConfigEndTime = options.parseConfigEndTime;
        this.parseValueEndTime = options.parseValueEndTime;
        this.requestEndTime = options.requestEndTime;
    }
}
