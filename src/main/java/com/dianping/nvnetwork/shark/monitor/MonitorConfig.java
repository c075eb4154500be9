/*
 * Holds the network-quality monitor's settings in one process-wide instance whose public volatile
 * fields let any thread write a setting and other threads see it without locking. Defaults are
 * fixed at class load. The ping host fields start from the shark.monitor.host system property and
 * stay empty when it is unset, which also leaves netMonitorEnabled false. Getters return the
 * fields as they stand, while several fields, such as pingHost, hostName, pingCount and
 * rttThresholds, have no getter.
 */
package com.dianping.nvnetwork.shark.monitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings of the network-quality monitor: switches, RTT thresholds (ms) of GOOD/MODERATE/BAD, the
 * probes' counts and timing, and the evaluation windows. The fields are the settings.
 */
public final class MonitorConfig {

    /**
     * Created eagerly at class load, so getInstance never returns null and needs no lock.
     */
    private static final MonitorConfig INSTANCE = new MonitorConfig();

    public static MonitorConfig getInstance() {
        return INSTANCE;
    }

    /** The setting naming the host (on this machine here) that the probes ping on port 443. */
    public static final String HOST_PROPERTY = "shark.monitor.host";

    /**
     * The master switch is on by default, while the V2 switches and rttReportEnabled start off.
     */
    public volatile boolean enabled = true;
    /** The probes run once a host to ping is named. */
    public volatile boolean netMonitorEnabled = !System.getProperty(HOST_PROPERTY, "").isEmpty();
    public volatile boolean longLinkEnabled = true;
    public volatile boolean v2Enabled;
    public volatile boolean statusV2Enabled;
    public volatile boolean rttReportEnabled;
    public volatile boolean limitRttReport = true;
    public volatile boolean shortLinkV2Enabled;
    /**
     * Int and boolean fields without an initializer start at 0 or false, for example
     * pendingCountThreshold and shortLinkEvaluateCount.
     */
    public volatile int shortLinkV2SampleCount;
    public volatile int shortLinkEvaluateCount;
    public volatile int shortLinkEvaluateInterval = 10000;
    /**
     * These int settings are plain numbers with no range check; anything assigned is returned
     * unchanged by the getters.
     */
    public volatile int sampleRate = 10;
    public volatile int reportInterval = 10000;
    public volatile int pendingCountThreshold;
    public volatile int percentile = 50;
    public volatile int trafficWindowSize = 2;
    public volatile int resultListLimit = 10;
    public volatile int badResultCount = 3;
    public volatile int resultValidTime = 60000;
    public volatile int longLinkCount = 3;
    public volatile int shortLinkCount = 3;
    public volatile int pingCount = 3;
    public volatile int pingTimeout = 5000;
    public volatile int pingInterval = 30000;
    public volatile int interval = 30000;
    /**
     * The values are 300000 (5 × 60 × 1000), 20480 and 10240.
     */
    public volatile long freshness = 5 * 60 * 1000;
    public volatile long minSampleBytes = 20 * 1024;
    public volatile long minContentLength = 10 * 1024;
    /**
     * pingHost and hostName copy pingTarget only once, at class load, which works because
     * pingTarget is declared above them; assigning pingTarget later leaves both unchanged.
     */
    public volatile String pingTarget = System.getProperty(HOST_PROPERTY, "");
    public volatile String pingHost = pingTarget;
    public volatile String hostName = pingTarget;
    /**
     * Each V2 threshold starts with the same value as its non-V2 counterpart (150/400 and
     * 300/800), so the two sets differ only once one of them is reassigned.
     */
    public volatile double goodRttThreshold = 150;
    public volatile double moderateRttThreshold = 400;
    public volatile double goodRttThresholdV2 = 150;
    public volatile double moderateRttThresholdV2 = 400;
    public volatile double moderateThreshold = 400;
    public volatile double shortLinkGoodThreshold = 300;
    public volatile double shortLinkBadThreshold = 800;
    public volatile double shortLinkGoodThresholdV2 = 300;
    public volatile double shortLinkBadThresholdV2 = 800;
    public volatile double longLinkRateThreshold = 400;
    public volatile double shortLinkRateThreshold = 800;
    /** media RTT thresholds: GOOD, MODERATE, POOR, BAD; above the last is VeryBAD */
    public volatile List<Integer> rttThresholds = new ArrayList<>(Arrays.asList(100, 200, 400, 800));

    /**
     * Each getter reads the volatile field afresh, so two calls can return different values if
     * another thread writes in between.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNetMonitorEnabled() {
        return netMonitorEnabled;
    }

    public boolean isLongLinkEnabled() {
        return longLinkEnabled;
    }

    public boolean isV2Enabled() {
        return v2Enabled;
    }

    public boolean isStatusV2Enabled() {
        return statusV2Enabled;
    }

    public boolean isRttReportEnabled() {
        return rttReportEnabled;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getReportInterval() {
        return reportInterval;
    }

    public int getPendingCountThreshold() {
        return pendingCountThreshold;
    }

    public int getPercentile() {
        return percentile;
    }

    public int getTrafficWindowSize() {
        return trafficWindowSize;
    }

    public int getResultListLimit() {
        return resultListLimit;
    }

    public int getBadResultCount() {
        return badResultCount;
    }

    public int getResultValidTime() {
        return resultValidTime;
    }

    public int getLongLinkCount() {
        return longLinkCount;
    }

    public int getShortLinkCount() {
        return shortLinkCount;
    }

    public int getPingTimeout() {
        return pingTimeout;
    }

    public int getPingInterval() {
        return pingInterval;
    }

    public String getPingTarget() {
        return pingTarget;
    }

    public double getGoodRttThreshold() {
        return goodRttThreshold;
    }

    public double getModerateRttThreshold() {
        return moderateRttThreshold;
    }

    public double getGoodRttThresholdV2() {
        return goodRttThresholdV2;
    }

    public double getModerateRttThresholdV2() {
        return moderateRttThresholdV2;
    }

    public double getModerateThreshold() {
        return moderateThreshold;
    }

    public double getShortLinkGoodThreshold() {
        return shortLinkGoodThreshold;
    }

    public double getShortLinkBadThreshold() {
        return shortLinkBadThreshold;
    }

    public double getShortLinkGoodThresholdV2() {
        return shortLinkGoodThresholdV2;
    }

    public double getShortLinkBadThresholdV2() {
        return shortLinkBadThresholdV2;
    }

    public double getLongLinkRateThreshold() {
        return longLinkRateThreshold;
    }

    public double getShortLinkRateThreshold() {
        return shortLinkRateThreshold;
    }
}
