package com.dianping.networklog;

import com.dianping.networklog.statistics.LogStatistics;

/**
 * Runs when a log type's folder is full after trimming: counts it once a day and flushes the type.
 */
public final class SdcardTrimObserver implements Runnable {

    public final LoganFileManager manager;
    public final int logType;

    public SdcardTrimObserver(LoganFileManager manager, int logType) {
        this.manager = manager;
        this.logType = logType;
    }

    @Override
    public final void run() {
        if (EventReporter.shouldReportFull(logType)) {
            LogStatistics.report("logan_loganType_input_write_full", logType);
            EventReporter.setReportFull(logType, false);
        }
        LoganFlushHelper.flush(logType, true);
    }
}
