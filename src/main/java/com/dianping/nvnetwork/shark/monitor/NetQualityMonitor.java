/*
 * Tracks network quality from RTT samples, request outcomes and received-byte counts, and turns
 * them into one overall status plus an optional V2 status. The report and record methods only
 * check that monitoring is enabled, then hand their work to the QualityScheduler. Those tasks
 * update the statistics held by the long-link and short-link monitor singletons, the two result
 * policies and the traffic sampler. When a task produces a result, it passes it to onResultReady,
 * which runs it through the quality manager. The new status is pushed to NetMonitor only when it
 * differs from the last one. startMonitoring must succeed before any report or record call has an
 * effect.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkMonitor;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkProbe;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkRecord;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkRequestResultPolicy;
import com.dianping.nvnetwork.shark.monitor.shortlink.PingManager;
import com.dianping.nvnetwork.shark.monitor.shortlink.PingResult;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkMonitor;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkRequestResultPolicy;
import com.dianping.nvnetwork.shark.monitor.util.CategoryUtil;
import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;
import com.dianping.nvnetwork.shark.monitor.util.MonitorLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registers itself as the listener of both link monitors and as the callback of both probes, so
 * every result they produce comes back through onResultReady.
 */
public final class NetQualityMonitor implements MonitorCallback {
    public static volatile NetQualityMonitor instance;
    public Context context;

    public AtomicBoolean started = new AtomicBoolean();
    /**
     * Last published status, compared in updateStatus so that NetMonitor only hears about changes.
     */
    public volatile NetMonitorStatus status = NetMonitorStatus.UNKNOWN;
    /**
     * Starts at UNKNOWN like status and is only updated while the V2 status is enabled in the
     * config.
     */
    public volatile NetMonitorStatus statusV2 = status;
    public volatile NetStatusData latestResult;


    public LongLinkProbe longLinkProbe;
    public PingManager shortLinkProbe;
    public LongLinkRequestResultPolicy longLinkPolicy;
    public ShortLinkRequestResultPolicy shortLinkPolicy;
    public TrafficSampler requestWindow;

    public volatile NetQualityManager probeStrategy;
    public volatile StatusCache qualityTracker;
    /** runs the monitor's update after start */
    public final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * Double-checked locking on the volatile instance builds a single monitor, keeping the
     * application context rather than the caller's context.
     */
    public static NetQualityMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (NetQualityMonitor.class) {
                if (instance == null) {
                    instance = new NetQualityMonitor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3475519466407166884L);
    }

    public NetQualityMonitor(Context context) {
        this.context = context;
        // The clock is set up before any probe or policy is built, since the evaluations below
        // read MonitorClock.now() and MonitorClock.isConnected().
        MonitorClock.init(context);
        MonitorConfig config = MonitorConfig.getInstance();
        com.meituan.metrics.traffic.report.NetQualityHub.setNetStatusProvider(new MonitorStatusListener(this));
        this.longLinkProbe = new LongLinkProbe(config.getLongLinkCount(),
                config.getPingTimeout(), config.getPingInterval(), this);
        this.shortLinkProbe = new PingManager(config.getShortLinkCount(),
                config.getPingTimeout(), config.getPingInterval(), this);

        // The report methods cast each monitor's callback to NetQualityMonitor, which relies on these
        // registrations.
        LongLinkMonitor.getInstance().setListener(this);
        ShortLinkMonitor.getInstance().setListener(this);

        // Each policy wraps the matching probe so that a bad result run can trigger a ping without
        // going through this class.
        this.longLinkPolicy = new LongLinkRequestResultPolicy(this, longLinkProbe);
        this.shortLinkPolicy = new ShortLinkRequestResultPolicy(this, shortLinkProbe);
        requestWindow = new TrafficSampler();
        probeStrategy = NetQualityManager.getInstance();
        qualityTracker = new StatusCache();
    }

    public void onResultReady(final BaseNetMonitor result) {
        updateStatus(result);
    }

    /**
     * The quality manager merges the incoming result into a NetStatusData, and that merged value,
     * not the raw result, decides the status. Every merged value is also added to the status
     * cache.
     */
    public void updateStatus(BaseNetMonitor result) {
        latestResult = probeStrategy.onQualityChanged(result);
        qualityTracker.addStatus(latestResult);
        NetMonitorStatus status = latestResult.getStatus();
        if (status != this.status) {
            MonitorLog.log("网络质量评估结果变更, " + this.status + " ==> " + status + ", " + (latestResult != null ? latestResult.toString() : "source = 0"));
            this.status = status;
            NetMonitor.getInstance().setStatus(status);
        }

        NetMonitorStatus streamStatus = latestResult.getStatusV2();
        // When V2 is disabled, statusV2 keeps its old value, so turning it on later reports a
        // change on the first result.
        if (MonitorConfig.getInstance().isStatusV2Enabled() && streamStatus != statusV2) {
            MonitorLog.log("V2网络质量评估结果变更, " + statusV2 + " ==> " + streamStatus + ", " + (latestResult != null ? latestResult.toString() : "source = 0"));
            statusV2 = streamStatus;
            NetMonitor.getInstance().setSecondaryStatus(streamStatus);
        }

        // Only results whose source is 2 schedule a follow-up ping, and the probe is chosen by the
        // result's concrete type.
        if (result.getSource() == 2) {
            // 调度主动探测
            if (result instanceof LongLinkRecord) {
                longLinkProbe.ping(20_000);
            }
            if (result instanceof PingResult) {
                shortLinkProbe.ping(MonitorConfig.getInstance().getPingTarget(), 20_000);
            }
        }
    }

    /**
     * Returns true only when a result exists and the key's category rate is strictly above its
     * threshold. For example, a long-link rate of 0.3 against a threshold of 0.2 gives true.
     * Categories other than 1 and 4 always give false.
     */
    public boolean isUnstable(String key) {
        if (latestResult != null) {
            int category = CategoryUtil.getCategory(key);
            if (category == 1) {
                return latestResult.longLinkRate > MonitorConfig.getInstance().getLongLinkRateThreshold();
            }
            if (category == 4) {
                return latestResult.shortLinkRate > MonitorConfig.getInstance().getShortLinkRateThreshold();
            }
        }
        return false;
    }

    public NetStatusData getLatestResult() {
        return latestResult;
    }

    /**
     * If monitoring is disabled, started stays false, so a later call can still start it. The
     * compareAndSet makes sure the probes start and the MonitorTask is scheduled, 3000 ms later,
     * only once.
     */
    public void startMonitoring() {
        MonitorConfig config = MonitorConfig.getInstance();
        final String target = config.getPingTarget();
        if (!config.isNetMonitorEnabled()) {
            return;
        }
        if (started.compareAndSet(false, true)) {
            longLinkProbe.start();
            shortLinkProbe.start(target);
            QualityScheduler.getInstance().schedule(new MonitorTask(this), 3000L);
        }
    }

    public boolean isEnabled() {
        return MonitorConfig.getInstance().isNetMonitorEnabled() && started.get();
    }

    /**
     * Accepts RTTs in (0, 180000] and drops everything else. A valid sample goes into pingStats,
     * and reportIfNeeded decides whether to evaluate.
     */
    public void reportRtt(final double s) {
        if (!isEnabled()) {
            return;
        }
        QualityScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LongLinkMonitor monitor = LongLinkMonitor.getInstance();
                if (!(s <= 0.0) && !(s > 180000.0)) {
                    monitor.pingStats.addSample(new RttSample(s), 16);
                    monitor.reportIfNeeded();
                }
            }
        });
    }

    /**
     * Short-link RTTs must lie in (0, 120000]. Every sample goes into shortMonitor, and types 2
     * and 3 are also kept in their own statistics.
     */
    public void reportShortLinkRtt(final String key, final double s) {
        if (!isEnabled()) {
            return;
        }
        QualityScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ShortLinkMonitor monitor = ShortLinkMonitor.getInstance();
                if (!(s <= 0.0) && !(s > 120000.0)) {
                    RttSample sample = new RttSample(key, s);
                    monitor.shortMonitor.addSample(sample, 32);
                    int type = sample.type;
                    if (type == 2) {
                        monitor.longMonitor.addSample(sample, 16);
                    } else if (type == 3) {
                        monitor.recentMonitor.addSample(sample, 16);
                    }
                    // Counts samples since the last evaluation and is reset to 0 after each one.
                    monitor.errorCount++;

                    // evaluate once enough samples arrived, the interval passed or a trigger happened since the last run
                    boolean shouldEvaluate;
                    // At least 8 samples are needed. After that, an evaluation runs when the
                    // interval has passed (10000 if not configured), when a ping has finished
                    // since the last evaluation, or when the count since then exceeds maxCount.
                    if (monitor.shortMonitor.getCount() >= 8) {
                        int interval = MonitorConfig.getInstance().shortLinkEvaluateInterval;
                        if (interval <= 0) {
                            interval = 10000;
                        }
                        int configuredCount;
                        if (MonitorConfig.getInstance().shortLinkV2Enabled) {
                            configuredCount = MonitorConfig.getInstance().shortLinkEvaluateCount;
                        } else {
                            configuredCount = 0;
                        }
                        // Without a positive V2 count, the limit is half the sample count. With 20
                        // samples, for example, maxCount is 10, so the 11th new sample forces an
                        // evaluation.
                        int maxCount = configuredCount <= 0 ? monitor.shortMonitor.getCount() >> 1 : configuredCount;
                        long now = MonitorClock.now();
                        long lastEvaluate = monitor.lastStatusTime;
                        shouldEvaluate = now - lastEvaluate > interval
                                || monitor.lastPingTime - lastEvaluate > 0L
                                || monitor.errorCount > maxCount;
                    } else {
                        shouldEvaluate = false;
                    }

                    if (shouldEvaluate) {
                        // The new result's updateTime and networkType serve as the reference time
                        // and window for the weighted averages.
                        PingResult result = new PingResult();
                        long timestamp = result.updateTime;
                        int window = result.networkType;
                        NetMonitorStatus resultStatusV2 = NetMonitorStatus.UNKNOWN;
                        NetMonitorStatus resultStatus;
                        if (MonitorClock.isConnected()) {
                            result.averageDelay = monitor.shortMonitor.getWeightedAverage(timestamp, window);
                            if (MonitorConfig.getInstance().shortLinkV2Enabled) {
                                // With a positive sample count, V2 uses a percentile of the
                                // samples. Otherwise it reuses the weighted average.
                                if (MonitorConfig.getInstance().shortLinkV2SampleCount > 0) {
                                    result.ttfbV2 = monitor.shortMonitor.getPercentile(
                                            MonitorConfig.getInstance().shortLinkV2SampleCount, window);
                                } else {
                                    result.ttfbV2 = result.averageDelay;
                                }
                            }
                            RttStatistics type2Samples = monitor.longMonitor;
                            // The image and file TTFB values are filled in only when their own
                            // statistics hold at least 8 samples.
                            if (type2Samples.getCount() >= 8) {
                                result.imgTtfb = type2Samples.getWeightedAverage(timestamp, window);
                            }
                            RttStatistics type3Samples = monitor.recentMonitor;
                            if (type3Samples.getCount() >= 8) {
                                result.fileTtfb = type3Samples.getWeightedAverage(timestamp, window);
                            }

                            double rtt = result.averageDelay;
                            // A delay under 1 is treated as no data, which gives UNKNOWN.
                            // Otherwise the delay is banded by the thresholds: with good 300 and
                            // bad 1000, a delay of 500 gives MODERATE.
                            if (rtt < 1.0) {
                                resultStatus = resultStatusV2;
                            } else if (rtt < MonitorConfig.getInstance().getShortLinkGoodThreshold()) {
                                resultStatus = NetMonitorStatus.GOOD;
                            } else if (result.averageDelay < MonitorConfig.getInstance().getShortLinkBadThreshold()) {
                                resultStatus = NetMonitorStatus.MODERATE;
                            } else {
                                resultStatus = NetMonitorStatus.BAD;
                            }

                            double rttV2 = result.ttfbV2;
                            // The V2 status stays UNKNOWN when ttfbV2 is under 1. It is also
                            // UNKNOWN when the device is offline, because only the first status
                            // becomes OFFLINE.
                            if (!(rttV2 < 1.0)) {
                                if (rttV2 < MonitorConfig.getInstance().getShortLinkGoodThresholdV2()) {
                                    resultStatusV2 = NetMonitorStatus.GOOD;
                                } else if (result.ttfbV2 < MonitorConfig.getInstance().getShortLinkBadThresholdV2()) {
                                    resultStatusV2 = NetMonitorStatus.MODERATE;
                                } else {
                                    resultStatusV2 = NetMonitorStatus.BAD;
                                }
                            }
                        } else {
                            resultStatus = NetMonitorStatus.OFFLINE;
                        }
                        result.status = resultStatus;
                        result.statusV2 = resultStatusV2;
                        ((NetQualityMonitor) monitor.listener).onResultReady(result);
                        // The evaluation time is stored after reporting, so the interval and
                        // ping-time checks measure from this run.
                        monitor.lastStatusTime = timestamp;
                        monitor.errorCount = 0;
                    }
                }
            }
        });

    }

    /**
     * Every valid sample goes into linkStats. Types 1 and 4 also go into the error and timeout
     * statistics, and pendingErrors counts samples for reportIfNeeded.
     */
    public void reportLongLinkRtt(final String key, final double s) {
        if (!isEnabled()) {
            return;
        }
        QualityScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LongLinkMonitor monitor = LongLinkMonitor.getInstance();
                if (!(s <= 0.0) && !(s > 180000.0)) {
                    RttSample sample = new RttSample(key, s);
                    monitor.linkStats.addSample(sample, 16);
                    if (sample.getType() == 1) {
                        monitor.errorStats.addSample(sample, 16);
                    } else if (sample.getType() == 4) {
                        monitor.timeOutStats.addSample(sample, 16);
                    }
                    monitor.pendingErrors++;
                    monitor.reportIfNeeded();
                }
            }
        });
    }

    /**
     * Purges expired entries first, then removes a pending entry with this category and adds it
     * back with the current time. A category that is not pending is not added.
     */
    public void recordSuccess(@NonNull final String category) {
        if (!isEnabled()) {
            return;
        }
        QualityScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TrafficSampler sampler = requestWindow;
                TrafficSampler.TimedKey request = new TrafficSampler.TimedKey(category);
                sampler.purgeExpired(request);
                // refresh the start time of a request that is still pending
                if (sampler.records.remove(request)) {
                    sampler.records.add(request);
                    request.timestamp = TrafficSampler.currentTime();
                }
            }
        });
    }

    public void recordLongLinkResult(@NonNull final String category, @NonNull final String name, final int type) {
        if (!isEnabled()) {
            return;
        }
        QualityScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LongLinkRequestResultPolicy policy = longLinkPolicy;
                // OFFLINE takes priority over BAD. A ping with argument 0 is requested only when
                // neither applies, and in that case nothing is reported.
                policy.resultList.update(new LongLinkRequestResultPolicy.ResultRecord(type, MonitorClock.now()));
                NetMonitorStatus resultStatus = null;
                if (policy.resultList.isOffline()) {
                    resultStatus = NetMonitorStatus.OFFLINE;
                } else if (policy.resultList.isBad()) {
                    resultStatus = NetMonitorStatus.BAD;
                } else if (policy.resultList.needPing()) {
                    policy.callback.ping(0);
                }
                if (resultStatus != null) {
                    LongLinkRecord record = new LongLinkRecord(4, resultStatus);
                    ((NetQualityMonitor) policy.listener).onResultReady(record);
                }
                // The policy's count is cleared after every outcome, whether or not a status was
                // reported.
                policy.resultList.clearCount();
            }
        });
    }

    public void recordLongLinkLatency(@NonNull final String category, final long transferred) {
        if (!isEnabled()) {
            return;
        }
        QualityScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TrafficSampler sampler = requestWindow;
                // A transfer smaller than minContentLength only resets the window and is never
                // tracked as a request.
                if (transferred < MonitorConfig.getInstance().minContentLength) {
                    sampler.updateWindow();
                } else {
                    TrafficSampler.TimedKey request = new TrafficSampler.TimedKey(category);
                    sampler.purgeExpired(request);
                    if (!sampler.records.contains(request)) {
                        sampler.records.add(request);
                        request.timestamp = TrafficSampler.currentTime();
                        // More than 128 pending entries discards them all and resets the window,
                        // so sampling starts again.
                        if (sampler.records.size() > 128) {
                            sampler.records.clear();
                            sampler.updateWindow();
                        }
                    }
                    sampler.sample();
                }
            }
        });
    }

    /**
     * Unlike the long-link path, this one only detects OFFLINE. Otherwise it may ping, using the
     * category as the ping target.
     */
    public void recordShortLinkResult(@NonNull final String category, @NonNull final int type) {
        if (!isEnabled()) {
            return;
        }
        QualityScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ShortLinkRequestResultPolicy policy = shortLinkPolicy;
                policy.resultList.update(new ShortLinkRequestResultPolicy.ResultEntry(type, MonitorClock.now()));
                NetMonitorStatus resultStatus = null;
                if (policy.resultList.isOffline()) {
                    resultStatus = NetMonitorStatus.OFFLINE;
                } else if (policy.resultList.needPing()) {
                    policy.pingManager.ping(category, 0);
                }
                if (resultStatus != null) {
                    PingResult result = new PingResult(resultStatus);
                    ((NetQualityMonitor) policy.listener).onResultReady(result);
                }
                policy.resultList.clearCount();
            }
        });
    }

    public void onResultReady(@NonNull final String category) {
        if (!isEnabled()) {
            return;
        }
        QualityScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TrafficSampler sampler = requestWindow;
                TrafficSampler.TimedKey request = new TrafficSampler.TimedKey(category);
                sampler.purgeExpired(request);

                // estimate bandwidth from the bytes transferred since sampling started
                double bandwidth;
                // Bandwidth is estimated only when a sample start exists and at least windowSize
                // requests are pending.
                if (sampler.lastSampleTime > 0L && sampler.records.size() >= sampler.windowSize) {
                    long elapsed = TrafficSampler.currentTime() - sampler.lastSampleTime;
                    if (elapsed > 0L) {
                        long bytes = sampler.readRxBytes() - sampler.lastRxBytes;
                        if (bytes >= MonitorConfig.getInstance().minSampleBytes) {
                            // The rate is bits per unit of currentTime. For example, 50000 bytes
                            // over an elapsed 200 gives 400000 / 200 = 2000, rounded up. A rate
                            // below 1.5 is treated as stalled: it clears the pending requests and
                            // resets the window.
                            double rate = bytes * 8L * 1.0 / elapsed;
                            if (!(rate < 1.5)) {
                                bandwidth = Math.ceil(rate);
                            } else {
                                sampler.records.clear();
                                sampler.updateWindow();
                                bandwidth = 0.0;
                            }
                        } else {
                            bandwidth = 0.0;
                        }
                    } else {
                        bandwidth = 0.0;
                    }
                } else {
                    bandwidth = 0.0;
                }

                // After a positive estimate is reported, the window and sample start are reset, so
                // the next estimate measures from this point.
                if (bandwidth > 0.0) {
                    LongLinkMonitor.getInstance().recordLatency(bandwidth);
                    sampler.updateWindow();
                    sampler.sample();
                }
                // Removing the finished request can drop the count below windowSize, which resets
                // the window. A request that was not pending instead starts a new sample.
                if (sampler.records.remove(request)) {
                    if (sampler.records.size() < sampler.windowSize) {
                        sampler.updateWindow();
                    }
                } else {
                    sampler.sample();
                }
            }
        });

    }


}
