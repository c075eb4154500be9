/*
 * Singleton that keeps five RTT statistics series and decides when to publish a LongLinkRecord
 * built from them. recordLatency feeds positive latencies into latencyStats and then checks
 * whether to report. A report needs at least four samples in linkStats. It fires when the interval
 * has passed, when an error was noted after the last report, or when pendingErrors exceeds a
 * threshold. reportRecord fills weighted averages, or a percentile, for the current network type.
 * It classifies them against configured RTT thresholds into two statuses, passes the record to the
 * listener, and resets the report time and pending count.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import android.support.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.MonitorCallback;
import com.dianping.nvnetwork.shark.monitor.MonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetQualityMonitor;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.RttSample;
import com.dianping.nvnetwork.shark.monitor.RttStatistics;
import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;

import java.util.Objects;

public final class LongLinkMonitor {

    public long lastErrorTime;

    public int pendingErrors;

    public long lastReportTime;

    public MonitorCallback reporter;

    public RttStatistics pingStats;

    public RttStatistics linkStats;

    public RttStatistics errorStats;

    public RttStatistics timeOutStats;

    public RttStatistics latencyStats;

    public LongLinkMonitor() {
        pingStats = new RttStatistics();
        linkStats = new RttStatistics();
        errorStats = new RttStatistics();
        timeOutStats = new RttStatistics();
        latencyStats = new RttStatistics();
    }

    public final void reportIfNeeded() {
        boolean shouldReport = shouldReport();
        if (shouldReport) {
            reportRecord();
        }
    }

    private boolean shouldReport() {
        int sampleSize = linkStats.getCount();
        // Fewer than four link samples never report, whatever the elapsed time or error counts.
        if (sampleSize < 4) {
            return false;
        }
        int waitTime = MonitorConfig.getInstance().getReportInterval();
        // A non-positive configured interval falls back to 10000.
        if (waitTime <= 0) {
            waitTime = 10000;
        }
        int threshold = MonitorConfig.getInstance().isV2Enabled()
                ? MonitorConfig.getInstance().getPendingCountThreshold()
                : 0;
        // Without V2, or with a non-positive configured threshold, half the sample count is used.
        // For example, 9 samples give 4, so 5 or more pending errors trigger a report.
        if (threshold <= 0) {
            threshold = sampleSize >> 1;
        }
        long nowTime = MonitorClock.now();
        // A positive lastErrorTime - lastReportTime means an error was recorded after the previous
        // report.
        return (nowTime - lastReportTime > waitTime
                || lastErrorTime - lastReportTime > 0
                || pendingErrors > threshold);
    }

    private void reportRecord() {
        LongLinkRecord record = new LongLinkRecord();
        long nowTime = record.getUpdateTime();
        int nw = record.getNetworkType();
        NetMonitorStatus status = NetMonitorStatus.UNKNOWN;
        NetMonitorStatus connectStatus = status;

        // When offline, every rate stays 0.0, status is OFFLINE and statusV2 stays UNKNOWN.
        if (MonitorClock.isNetworkConnected()) {
            record.overallRate = linkStats.getWeightedAverage(nowTime, nw);
            // connectRate is only filled under V2. Otherwise it stays 0.0, and
            // classifySendingStatus then yields UNKNOWN.
            if (MonitorConfig.getInstance().isV2Enabled()) {
                if (MonitorConfig.getInstance().getPercentile() > 0) {
                    record.connectRate = linkStats.getPercentile(MonitorConfig.getInstance().getPercentile(), nw);
                } else {
                    record.connectRate = record.overallRate;
                }
            }

            // The error and timeout averages each need 4 samples; with fewer they stay 0.0.
            if (errorStats.getCount() >= 4) {
                record.shortTermRate = errorStats.getWeightedAverage(nowTime, nw);
            }

            if (timeOutStats.getCount() >= 4) {
                record.midTermRate = timeOutStats.getWeightedAverage(nowTime, nw);
            }

            record.mediumTermRate = pingStats.getWeightedAverage(nowTime, nw);
            record.longTermRate = latencyStats.getWeightedAverage(nowTime, nw);

            status = classifyConnectedStatus(record);
            connectStatus = classifySendingStatus(record);
        } else {
            status = NetMonitorStatus.OFFLINE;
        }
        Objects.toString(status);
        Objects.toString(connectStatus);

        // The reporter set through setListener must be a NetQualityMonitor, because the record is handed
        // on by casting to it.
        record.status = status;
        record.statusV2 = connectStatus;

        ((NetQualityMonitor) reporter).onResultReady(record);
        // lastReportTime takes the record's update time, so the next interval check counts from
        // this report.
        lastReportTime = nowTime;
        pendingErrors = 0;
    }

    private NetMonitorStatus classifyConnectedStatus(LongLinkRecord record) {
        // A rate below 1.0 counts as no data. Otherwise, with thresholds of 100 and 300, a rate of
        // 250 is MODERATE and 300 is BAD.
        if (record.overallRate < 1.0) {
            return NetMonitorStatus.UNKNOWN;
        }
        if (record.overallRate < MonitorConfig.getInstance().getGoodRttThreshold()) {
            return NetMonitorStatus.GOOD;
        }
        if (record.overallRate < MonitorConfig.getInstance().getModerateRttThreshold()) {
            return NetMonitorStatus.MODERATE;
        }
        return NetMonitorStatus.BAD;
    }

    private NetMonitorStatus classifySendingStatus(LongLinkRecord record) {
        if (record.connectRate < 1.0) {
            return NetMonitorStatus.UNKNOWN;
        }
        if (record.connectRate < MonitorConfig.getInstance().getGoodRttThresholdV2()) {
            return NetMonitorStatus.GOOD;
        }
        if (record.connectRate < MonitorConfig.getInstance().getModerateRttThresholdV2()) {
            return NetMonitorStatus.MODERATE;
        }
        return NetMonitorStatus.BAD;
    }

    public final void recordLatency(double latencyMillis) {
        if (latencyMillis <= 0) {
            return;
        }
        // Non-positive latencies are dropped before reaching the statistics. Each kept sample may
        // trigger a report at once.
        latencyStats.addSample(new RttSample(latencyMillis), 16);
        reportIfNeeded();
    }

    public static LongLinkMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * INSTANCE is created when getInstance first loads this holder class, which is the JVM's lazy,
     * thread-safe class initialization.
     */
    public static final class InstanceHolder {

        public static final LongLinkMonitor INSTANCE = new LongLinkMonitor();
    }

    public final void setListener(@NonNull MonitorCallback listener) {
        this.reporter = listener;
    }

}
