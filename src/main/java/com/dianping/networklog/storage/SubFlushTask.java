/*
 * Callback that SubStorage hands to the directory trim: it reports the shared space as full once
 * per rollover, then asks its owner to flush.
 */
package com.dianping.networklog.storage;

import com.dianping.networklog.EventReporter;
import com.dianping.networklog.TimeSource;
import com.dianping.networklog.stats.LogStatistics;

public final class SubFlushTask implements Runnable {
    /**
     * The SubStorage whose flushLogType is called on every run.
     */
    public final SubStorage owner;
    public SubFlushTask(SubStorage subFileManager) {
        owner = subFileManager;
    }

    @Override
    public final void run() {
        // Clearing the id 99 flag after reporting keeps these statistics from repeating on later
        // calls. Durations are in minutes.
        if (EventReporter.shouldReportFull(99)) {
            LogStatistics.report("logan_loganType_input_write_full", 99, -1);
            LogStatistics.report("logan_seperate_space_used_time", 99, (TimeSource.currentTimeMillis() - EventReporter.getTimestamp("logan_seperate_space_used_time99")) / 1000 / 60);
            LogStatistics.report("logan_seperate_space_available_time", 99, (TimeSource.currentTimeMillis() - EventReporter.getTimestamp("logan_seperate_space_available_time")) / 1000 / 60);
            EventReporter.setReportFull(99, false);
        }
        // The flush runs on every call, whether or not statistics were reported, with both space
        // id and type set to 3.
        owner.flushLogType(3, 3);
    }
}
