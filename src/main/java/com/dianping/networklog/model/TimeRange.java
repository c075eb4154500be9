/*
 * Holds a start time, end time and ready flag; the constructor ignores logTag.
 */
package com.dianping.networklog.model;

public final class TimeRange {
    public long startTime;
    public long endTime;
    public boolean ready;

    public TimeRange(String logTag, long date, long time, boolean isReady) {
        startTime = date;
        endTime = time;
        ready = isReady;
    }
}
