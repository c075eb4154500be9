/*
 * Keeps finished network request records in memory, grouped by request end time, until they expire
 * or capacity forces the oldest out, and only then reports them. Color intervals from
 * startColorInterval are registered on a single-thread executor and tag every overlapping cached
 * record, while addRecord tags each new record with every live interval it overlaps. When a record
 * leaves the cache, reportRecord waits for any bound image data and reportColored sends the record
 * if it is tagged or sampled. acquire and release count holders and switch between the reduced and
 * extended capacity and expiry. All settings come from a static Config that ConfigChangeListener
 * replaces when remote config arrives.
 */
package com.meituan.metrics.traffic.report;

import android.support.annotation.Keep;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.kitefly.Log;
import com.meituan.metrics.AbsNetReportProvider;
import com.meituan.metrics.MetricsConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.squareup.picasso.ImageReportData;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 缓存网络请求记录，与染色区间关联后上报
 */

public final class NetReportCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Upper bound on size; it starts at the reduced capacity and is changed only by updateLimits.
     */
    public volatile int maxCapacity;
    /**
     * 结束时间早于该时长的记录会被淘汰并上报
     */
    public volatile long expireDurationMillis;

    /**
     * Total records across all lists in recordsByTime, not the number of keys; addRecord adds one
     * and both eviction paths subtract a whole list at once.
     */
    public volatile int size;
    /**
     * Number of acquire calls not yet matched by release; only the change from 0 to 1 and from 1
     * to 0 moves the limits.
     */
    public AtomicInteger refCount;
    /**
     * Ordered by request end time so the oldest and expired records sit at the head; records
     * ending in the same millisecond share one list.
     */
    public TreeMap<Long/*request_end_time*/, List<AbsNetReportProvider.NetReportRecord>> recordsByTime;
    /**
     * Image data bound by bindImageData, keyed by record and removed when that record is reported.
     */
    public ConcurrentHashMap imageDataByRecord;
    /**
     * Live color intervals; each is reported and dropped once its end lies expireDurationMillis or
     * more in the past.
     */
    public ArrayList<ColorInterval> colorIntervals;
    /**
     * Single thread that runs interval registration and image-enriched reports in submission
     * order.
     */
    public ScheduledExecutorService executor;
    /**
     * End time of the most recently evicted group and its reason, "expired" or "oldest"; both are
     * handed to each new ColorInterval.
     */
    public long lastEvictedKey;
    public String lastEvictedReason;
    /**
     * Replaced as a whole by ConfigChangeListener and read afresh on each access.
     */
    public static volatile Config config = new Config();

    /**
     * Holder class: the cache is built the first time getInstance touches it, and JVM class
     * initialization makes that happen once.
     */
    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final NetReportCache instance = new NetReportCache();
    }

    public static NetReportCache getInstance() {
        return InstanceHolder.instance;
    }

    public NetReportCache() {
        // When PatchProxy reports support for this method id, the call goes to accessDispatch and
        // the body is skipped; most methods here open with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 225648)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 225648);
            return;
        }
        // Limits are copied from config here, so a later config change reaches them only through
        // acquire or release.
        this.maxCapacity = config.reducedCapacity;
        this.expireDurationMillis = config.reducedExpireDurationMillis;
        this.size = 0;
        this.refCount = new AtomicInteger();
        this.lastEvictedKey = 0L;
        this.lastEvictedReason = "";
        this.recordsByTime = new TreeMap<>();
        this.imageDataByRecord = new ConcurrentHashMap();
        this.colorIntervals = new ArrayList<>();
        this.executor = Jarvis.newSingleThreadScheduledExecutor("NetColorCache");
        ConfigChangeListener listener = new ConfigChangeListener();
        // The same listener is passed to Horn under one key through accessCache and then register;
        // whatever either call delivers replaces config via ConfigChangeListener.
        Horn.accessCache("netlib_color_report_cache_config", listener);
        Horn.register("netlib_color_report_cache_config", listener);
    }

    public final void acquire() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1860741)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1860741);
            return;
        }
        synchronized (this) {
            // Only the first holder extends the limits: after two acquires and one release
            // refCount is 1, so the cache keeps the extended 200 records and 10000 ms by default.
            if (refCount.incrementAndGet() == 1) {
                updateLimits(config.extendedCapacity, config.extendedExpireDurationMillis);
            }
        }
    }

    public final void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6998292)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6998292);
            return;
        }
        synchronized (this) {
            // The last release returns to the reduced limits (50 records, 1500 ms by default);
            // records beyond the new capacity stay until the next addRecord evicts them.
            if (refCount.decrementAndGet() == 0) {
                updateLimits(config.reducedCapacity, config.reducedExpireDurationMillis);
            }
        }
    }

    public final synchronized void addRecord(AbsNetReportProvider.NetReportRecord record, long timeNow) {
        if (PatchProxy.isSupport(new Object[]{record, new Long(timeNow)}, this, changeQuickRedirect, 3023811)) {
            PatchProxy.accessDispatch(new Object[]{record, new Long(timeNow)}, this, changeQuickRedirect, 3023811);
            return;
        }
        // Everything is skipped while disabled, and a record lacking values or json is never
        // cached.
        if (config.enable) {
            if (record.values == null || record.json == null) {
                return;
            }

            // Expired groups are evicted first so the capacity check below counts only live
            // records.
            evictExpired(timeNow);
            Object endTimeObj = record.values.get("request_end_time");
            if (!(endTimeObj instanceof Long)) {
                return;
            }
            Object startTimeObj = record.values.get("request_start_time");
            if (!(startTimeObj instanceof Long)) {
                return;
            }
            long endTime = (Long) endTimeObj;
            // A record that is already stale is dropped without being reported: with 1500 ms, a
            // record ending at 8500 is dropped when timeNow is 10000.
            if (timeNow - endTime >= expireDurationMillis) {
                return;
            }

            // Dolphin data is collected only when no dolphin entry exists yet; its netStatus, if
            // present, is also copied to the top level.
            if (config.enableDolphin) {
                // 如果外部没有添加dolphin，默认添加dolphin数据
                if (record.values != null && !record.values.containsKey("dolphin")) {
                    Map map = DolphinData.collect();
                    if (map != null && !map.isEmpty()) {
                        if (map.containsKey("netStatus")) {
                            record.values.put("netStatus", map.get("netStatus"));
                        }
                        record.values.put("dolphin", map);
                    }
                }
            }
            // Each evictOldest call removes and reports one whole end-time group, so one call may
            // free several records.
            while (size >= maxCapacity) {
                evictOldest();
            }
            // Expired intervals are reported and removed before attaching, so a new record never
            // joins an interval that is already reported.
            reportExpiredIntervals(timeNow);
            long startTime = (Long) startTimeObj;
            for (ColorInterval colorInterval : colorIntervals) {
                // Inclusive overlap test: interval 100–200 and request 150–250 overlap since 100
                // <= 250 and 150 <= 200, while a request ending at 99 does not.
                if (colorInterval.beginTime <= endTime && startTime <= colorInterval.endTime) {
                    colorInterval.attachTo(record);
                }
            }

            // Despite its name, emptyRecord is the list for this end time, created on first use.
            List<AbsNetReportProvider.NetReportRecord> emptyRecord = recordsByTime.get(endTime);
            if (emptyRecord == null) {
                emptyRecord = new ArrayList<AbsNetReportProvider.NetReportRecord>();
                recordsByTime.put(endTime, emptyRecord);
            }
            emptyRecord.add(record);
            size++;
        }
    }

    public final void reportExpiredIntervals(long timeNow) {
        if (PatchProxy.isSupport(new Object[]{new Long(timeNow)}, this, changeQuickRedirect, 10236198)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timeNow)}, this, changeQuickRedirect, 10236198);
            return;
        }
        // An iterator is used so expired intervals can be removed while walking the list; both
        // callers, addRecord and startColorIntervalSync, hold the cache lock.
        Iterator<ColorInterval> iterator = colorIntervals.iterator();
        while (iterator.hasNext()) {
            ColorInterval colorInterval = iterator.next();
            // Same rule as record expiry: with 1500 ms, an interval ending at 8000 is reported
            // once timeNow reaches 9500.
            boolean expired = timeNow - colorInterval.endTime >= expireDurationMillis;
            if (expired) {
                colorInterval.report();
                iterator.remove();
            }
        }
    }

    public final synchronized void evictExpired(long timeNow) {
        if (PatchProxy.isSupport(new Object[]{new Long(timeNow)}, this, changeQuickRedirect, 8592739)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timeNow)}, this, changeQuickRedirect, 8592739);
            return;
        }

        // headMap with inclusive true takes every end time up to timeNow - expireDurationMillis,
        // matching the >= test in addRecord: timeNow 10000 with 1500 ms evicts keys up to 8500.
        long threshold = timeNow - expireDurationMillis;
        // Keys are copied out because removing from recordsByTime while iterating its live key
        // view would throw ConcurrentModificationException.
        ArrayList<Long> expiredKeys = new ArrayList<Long>(recordsByTime.headMap(threshold, true).keySet());
        if (expiredKeys.isEmpty()) {
            return;
        }
        for (Long key : expiredKeys) {
            List<AbsNetReportProvider.NetReportRecord> removedValues = recordsByTime.remove(key);
            if (removedValues == null) {
                continue;
            }
            size -= removedValues.size();
            for (AbsNetReportProvider.NetReportRecord record : removedValues) {
                reportRecord(record);
            }
            lastEvictedKey = key;
        }
        // The reason is set only when something was evicted, since an empty key list returns
        // earlier.
        lastEvictedReason = "expired";
    }

    public final void reportRecord(final AbsNetReportProvider.NetReportRecord record) {
        if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, 4669108)) {
            PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, 4669108);
            return;
        }
        // With image recording on and data bound to this record, reporting is deferred until the
        // data is ready and then runs on the executor with image_extra added; removing the entry
        // means bound data is used at most once.
        if (config.enableImageRecordData) {
            final ImageReportData data = (ImageReportData) imageDataByRecord.remove(record);
            if (data != null) {
                data.runWhenReady(new Runnable() {

                    @Override
                    public final void run() {
                        executor.submit(new Runnable() {

                            @Override
                            public final void run() {
                                if (PatchProxy.isSupport(new Object[]{record, data}, null, changeQuickRedirect, 824576)) {
                                    PatchProxy.accessDispatch(new Object[]{record, data}, null, changeQuickRedirect, 824576);
                                } else {
                                    Map stats = new HashMap();
                                    // tags holds the failure report when errorCode is non-zero and
                                    // the full report otherwise; details holds the timing report.
                                    stats.put("tags", PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, 8339590) ? (Map) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, 8339590) : (data.errorCode != 0 ? data.getFailureReport() : data.getFullReport()));
                                    stats.put("details", data.getTimingReport());
                                    ((Map) record.values).put("image_extra", stats);
                                    reportColored(record);
                                }
                            }
                        });
                    }
                });
                return;
            }
        }
        // Without bound image data the record is reported at once on the caller's thread.
        reportColored(record);
    }

    public static void reportColored(AbsNetReportProvider.NetReportRecord record) {
        if (PatchProxy.isSupport(new Object[]{record}, null, changeQuickRedirect, 2785971)) {
            PatchProxy.accessDispatch(new Object[]{record}, null, changeQuickRedirect, 2785971);
            return;
        }
        // A record is reported if any interval attached to it, or else if it has a String
        // color_tag that passes sampling; a record with neither is dropped.
        boolean sampled = record.values.containsKey("color_interval");
        if (!sampled) {
            Object colorTag = record.values.get("color_tag");
            // shouldSample returns true on a miss, hence the negation: at a rate of 0.10 about
            // nine in ten tagged records are dropped.
            sampled = colorTag instanceof String && !shouldSample((String) colorTag);
        }
        if (!sampled) {
            return;
        }

        Log.Builder builder = new Log.Builder("");

        builder.reportChannel("p14").tag("net_group_colored").lv4LocalStatus(true);
        if (record.values != null) {
            builder.optional(record.values);
        }
        JSONObject coloredLog = new JSONObject();
        if (record.json != null) {
            // Each json key gets the colored_ prefix except business_elapsed_time, written by
            // attachTo, which keeps its name: code becomes colored_code.
            for (Iterator<String> it = record.json.keys(); it.hasNext(); ) {
                String key = it.next();
                try {
                    if ("business_elapsed_time".equals(key)) {
                        coloredLog.put(key, record.json.get(key));
                    } else {
                        coloredLog.put("colored_" + key, record.json.get(key));
                    }
                } catch (Throwable ignored) {
                }
            }
            builder.details(coloredLog.toString());
        }
        BabelReporter.report(builder.build());

        if (MetricsConfig.debug) {
            System.out.println(new StringBuilder("[NetReportCache] report: tags=").append(record.values)
                    .append("details=").append(coloredLog).toString());
        }
    }

    public final synchronized void updateLimits(final int maxCapacity, final long expireDurationMillis) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxCapacity), new Long(expireDurationMillis)}, this, changeQuickRedirect, 11048074)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxCapacity), new Long(expireDurationMillis)}, this, changeQuickRedirect, 11048074);
            return;
        }
        // Ignored while disabled, so limits requested during that time are never applied even
        // though refCount still moves.
        if (!config.enable) {
            return;
        }

        this.maxCapacity = maxCapacity;
        this.expireDurationMillis = expireDurationMillis;
    }

    public final synchronized void evictOldest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5477807)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5477807);
            return;
        }
        // The first entry holds the smallest end time, and its whole list is evicted together.
        Map.Entry<Long, List<AbsNetReportProvider.NetReportRecord>> oldestEntry = recordsByTime.firstEntry();
        if (oldestEntry == null) {
            return;
        }

        List<AbsNetReportProvider.NetReportRecord> removedValues = recordsByTime.remove(oldestEntry.getKey());
        if (removedValues == null) {
            return;
        }

        size -= removedValues.size();
        for (AbsNetReportProvider.NetReportRecord record : removedValues) {
            reportRecord(record);
        }
        lastEvictedKey = oldestEntry.getKey();
        lastEvictedReason = "oldest";
    }

    private static final Random RANDOM = new Random();

    /**
     * 返回 true 表示本次未命中采样率
     */
    public static boolean shouldSample(String colorTag) {
        if (PatchProxy.isSupport(new Object[]{colorTag}, null, changeQuickRedirect, 5583772)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{colorTag}, null, changeQuickRedirect, 5583772);
        }
        // A per-tag rate overrides colorSampleRate; nextDouble() lies in [0, 1), so rate 1.0 never
        // misses and rate 0.0 misses unless the draw is exactly zero.
        Double d = config.specifiedSampleRate.get(colorTag);
        if (d == null) {
            d = config.colorSampleRate;
        }
        return ThreadLocalRandom.current().nextDouble() > d;
    }

    /**
     * Fields are filled by Gson from remote config, and the constructor's values are the defaults:
     * most flags follow MetricsConfig.debug, so a debug build starts enabled and samples every
     * tagged record while other builds start disabled with a 0.10 rate.
     */
    @Keep
    public static final class Config {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean allEnable;
        public boolean enable;
        public int reducedCapacity;
        public int extendedCapacity;
        public long reducedExpireDurationMillis;
        public long extendedExpireDurationMillis;
        public double colorSampleRate;
        public Map<String, Double> specifiedSampleRate;
        public boolean enableSharkFullLink;
        public boolean enableImageRecordData;
        public boolean enableDolphin;
        public boolean enableFfpFilter;
        public List<String> ffpFilterColorTagBlacklist;
        public boolean enableNewColorTagSelection;

        public Config() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10808889)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10808889);
                return;
            }
            this.allEnable = true;
            this.enable = MetricsConfig.debug;
            // Reduced limits apply while no one holds the cache, extended ones between acquire and
            // release.
            this.reducedCapacity = 50;
            this.extendedCapacity = 200;
            this.reducedExpireDurationMillis = 1500;
            this.extendedExpireDurationMillis = 10000;
            this.colorSampleRate = MetricsConfig.debug ? 1.0 : 0.10;
            this.specifiedSampleRate = Collections.emptyMap();
            this.enableSharkFullLink = MetricsConfig.debug;
            this.enableImageRecordData = MetricsConfig.debug;
            this.enableDolphin = MetricsConfig.debug;
            this.enableFfpFilter = MetricsConfig.debug;
            this.ffpFilterColorTagBlacklist = Collections.emptyList();
            this.enableNewColorTagSelection = MetricsConfig.debug;
        }
    }

    /**
     * A colored time span plus a count of the cached records it tagged; it is logged through
     * report once it expires.
     */
    public static final class ColorInterval {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Counts every attachTo call, including records already claimed by an earlier interval.
         */
        public int requestCount;
        public String colorTag;
        public long beginTime;
        public long endTime;
        public long lastEvictedTime;
        public String lastEvictedReason;
        public Map<String, Object> extraParams;

        public ColorInterval(String colorTag, long beginTime, long endTime, Map<String, Object> extraParams, long lastEvictedTime, String lastEvictedReason) {
            if (PatchProxy.isSupport(new Object[]{colorTag, new Long(beginTime), new Long(endTime), extraParams, new Long(lastEvictedTime), lastEvictedReason}, this, changeQuickRedirect, 15764259)) {
                PatchProxy.accessDispatch(new Object[]{colorTag, new Long(beginTime), new Long(endTime), extraParams, new Long(lastEvictedTime), lastEvictedReason}, this, changeQuickRedirect, 15764259);
                return;
            }
            this.requestCount = 0;
            this.lastEvictedTime = 0;
            this.lastEvictedReason = null;
            this.colorTag = colorTag;
            this.beginTime = beginTime;
            this.endTime = endTime;
            this.extraParams = extraParams;
            // The last eviction is kept only when the evicted group ended at or after beginTime,
            // since only such a group may have overlapped this span.
            if (beginTime <= lastEvictedTime) {
                this.lastEvictedTime = lastEvictedTime;
                this.lastEvictedReason = lastEvictedReason;
            }
        }

        public final void attachTo(AbsNetReportProvider.NetReportRecord record) {
            if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, 15587391)) {
                PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, 15587391);
                return;
            }
            requestCount++;
            // The first interval to attach owns color_interval, its extraParams and
            // business_elapsed_time; later ones only add to color_intervals.
            if (!record.values.containsKey("color_interval")) {
                record.values.put("color_interval", colorTag);
                if (extraParams != null) {
                    record.values.putAll(extraParams);
                }
                try {
                    // business_elapsed_time is the interval length: 100–250 gives 150.
                    record.json.put("business_elapsed_time", endTime - beginTime);
                } catch (Throwable ignored) {
                }
            }
            // color_intervals maps each attached tag to its interval length; a second interval
            // with the same tag overwrites the first entry.
            Object colorIntervalsObj = record.values.get("color_intervals");
            if (colorIntervalsObj instanceof Map) {
                try {
                    ((Map) colorIntervalsObj).put(colorTag, endTime - beginTime);
                } catch (Throwable ignored) {
                }
            } else {
                HashMap colorIntervals = new HashMap();
                colorIntervals.put(colorTag, endTime - beginTime);
                record.values.put("color_intervals", colorIntervals);
            }
        }

        void report() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5380265)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5380265);
                return;
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("colorTag", colorTag);
            map.put("begin", beginTime);
            map.put("end", endTime);
            map.put("requestCount", requestCount);
            // Eviction fields are sent only when the constructor kept them.
            if (lastEvictedTime != 0 && lastEvictedReason != null) {
                map.put("lastEvictedTime", lastEvictedTime);
                map.put("lastEvictedReason", lastEvictedReason);
            }
            if (extraParams != null) {
                map.putAll(extraParams);
            }
            Log.Builder builder = new Log.Builder("");
            // The interval length is sent as the log value.
            builder.tag("net.color.interval").optional(map)
                    .value(endTime - beginTime).generalChannelStatus(true);
            BabelReporter.log(builder.build());
        }
    }

    public final synchronized void startColorInterval(final String colorTag, final long beginTime, final long endTime, final Map<String, Object> extraParams) {
        if (PatchProxy.isSupport(new Object[]{colorTag, new Long(beginTime), new Long(endTime), extraParams}, this, changeQuickRedirect, 3366516)) {
            PatchProxy.accessDispatch(new Object[]{colorTag, new Long(beginTime), new Long(endTime), extraParams}, this, changeQuickRedirect, 3366516);
            return;
        }
        // Nothing is queued while disabled; otherwise registration runs on the executor, ordered
        // with its other tasks, and the caller returns at once.
        if (!config.enable) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public final void run() {
                NetReportCache.this.startColorIntervalSync(colorTag, beginTime, endTime, extraParams);
            }
        });
    }

    private synchronized void startColorIntervalSync(String colorTag, long beginTime, long endTime, Map<String, Object> extraParams) {
        if (PatchProxy.isSupport(new Object[]{colorTag, new Long(beginTime), new Long(endTime), extraParams}, this, changeQuickRedirect, 6387361)) {
            PatchProxy.accessDispatch(new Object[]{colorTag, new Long(beginTime), new Long(endTime), extraParams}, this, changeQuickRedirect, 6387361);
            return;
        }
        // Earlier intervals are expired against this interval's endTime rather than the clock.
        reportExpiredIntervals(endTime);
        // An interval that misses sampling is dropped before creation, so it tags no record.
        if (shouldSample(colorTag)) {
            return;
        }
        ColorInterval colorInterval = new ColorInterval(colorTag, beginTime, endTime, extraParams, lastEvictedKey, lastEvictedReason);
        // tailMap takes groups ending at or after beginTime and the start-time check below
        // completes the overlap test: for interval 100–200, a request 150–250 is attached and one
        // 201–300 is not.
        Iterator listIterator = recordsByTime.tailMap(beginTime, true).values().iterator();

        nextList:
        while (listIterator.hasNext()) {
            List records = (List) listIterator.next();
            Iterator recordIterator = records.iterator();

            // The inner break leaves only the innermost loop and this loop re-enters it, so every
            // record in the list is checked before continue nextList moves to the next group.
            while (true) {
                AbsNetReportProvider.NetReportRecord record;
                while (true) {
                    if (!recordIterator.hasNext()) {
                        continue nextList;
                    }

                    record = (AbsNetReportProvider.NetReportRecord) recordIterator.next();
                    Object startTimeObj = record.values.get("request_start_time");
                    if (startTimeObj instanceof Long && (Long) startTimeObj <= endTime) {
                        colorInterval.attachTo(record);
                        break;
                    }
                }
            }
        }
        // The interval stays listed so records added later can attach to it until it expires.
        colorIntervals.add(colorInterval);
    }

    public final synchronized List<AbsNetReportProvider.NetReportRecord> queryRecords(long time, long endTime) {
        ArrayList<AbsNetReportProvider.NetReportRecord> records;
        if (PatchProxy.isSupport(new Object[]{new Long(time), new Long(endTime)}, this, changeQuickRedirect, 10249904)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Long(time), new Long(endTime)}, this, changeQuickRedirect, 10249904);
        }
        if (!config.enable) {
            return Collections.emptyList();
        }
        records = new ArrayList<AbsNetReportProvider.NetReportRecord>();
        // headMap keeps records ending at or before endTime and the key check drops those ending
        // before time, so time 100 and endTime 200 return end times 100 through 200.
        for (Map.Entry<Long, List<AbsNetReportProvider.NetReportRecord>> entry : recordsByTime.headMap(endTime, true).entrySet()) {
            for (AbsNetReportProvider.NetReportRecord record : entry.getValue()) {
                Object startTimeObj = record.values.get("request_start_time");
                if (!(startTimeObj instanceof Long) || time > entry.getKey()) {
                    continue;
                }

                // With the filter on, a record needs a String color_tag outside the blacklist, and
                // a missing biz_request_id in extra is filled from host followed by path on the
                // cached record itself.
                if (config.enableFfpFilter) {
                    Object colorTagObj = record.values.get("color_tag");
                    // colorTag为空，或者在黑名单内，过滤掉
                    if (!(colorTagObj instanceof String)
                            || (config.ffpFilterColorTagBlacklist != null && config.ffpFilterColorTagBlacklist.contains(colorTagObj))) {
                        continue;
                    }

                    Object extraObj = record.values.get("extra");
                    if (extraObj instanceof Map
                            && !((Map) extraObj).containsKey("biz_request_id")) {
                        ((Map) extraObj).put("biz_request_id", record.values.get("host") + "" + record.values.get("path"));
                    }

                    try {
                        // Each result wraps values in a read-only view of the cached map, which
                        // attachTo may still change, plus a shallow copy of json; a record whose
                        // copy throws is left out.
                        JSONObject jsonCopy = new JSONObject();
                        for (Iterator<String> jsonIt = record.json.keys(); jsonIt.hasNext(); ) {
                            String key = jsonIt.next();
                            jsonCopy.put(key, record.json.get(key));
                        }
                        records.add(new AbsNetReportProvider.NetReportRecord(Collections.unmodifiableMap(record.values), jsonCopy));
                    } catch (Throwable ignored) {
                    }
                } else {
                    // With the filter off, only records whose extra already carries biz_request_id
                    // are returned.
                    Object shark = record.values.get("extra");
                    if (shark instanceof Map
                            && ((Map) shark).containsKey("biz_request_id")) {
                        try {
                            JSONObject jsonCopy = new JSONObject();
                            for (Iterator<String> jsonIt = record.json.keys(); jsonIt.hasNext(); ) {
                                String key = jsonIt.next();
                                jsonCopy.put(key, record.json.get(key));
                            }
                            records.add(new AbsNetReportProvider.NetReportRecord(Collections.unmodifiableMap(record.values), jsonCopy));
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }
        return records;
    }

    /**
     * A finished request of the network layer, kept while the cache is active: its span (ending
     * now, in wall-clock ms), host and path, its first color tag and its request id as
     * biz_request_id; the JSON holds its code and duration.
     */
    public static void addRequest(String url, String method, int code, long elapsed, List<String> colorTags, String reqId) {
        // Nothing is recorded unless both enable and allEnable are set.
        if (!isColorCacheActive() || url == null) {
            return;
        }
        long now = System.currentTimeMillis();
        android.net.Uri uri = android.net.Uri.parse(url);
        Map<String, Object> values = new HashMap<String, Object>();
        // Start is backdated by elapsed clamped at zero: now 10000 and elapsed 300 give 9700, and
        // a negative elapsed gives 10000.
        values.put("request_start_time", now - Math.max(0L, elapsed));
        values.put("request_end_time", now);
        values.put("host", uri.getHost());
        values.put("path", uri.getPath());
        values.put("method", method);
        if (colorTags != null && !colorTags.isEmpty()) {
            // Only the first color tag is kept.
            values.put("color_tag", colorTags.get(0));
        }
        Map<String, Object> extra = new HashMap<String, Object>();
        if (reqId != null) {
            extra.put("biz_request_id", reqId);
        }
        // extra is always present and empty without reqId, so queryRecords with the filter off
        // skips such records.
        values.put("extra", extra);
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("elapsed", elapsed);
        } catch (Throwable ignored) {
        }
        // now is both the end time and addRecord's clock, so the record is stale on arrival only
        // if expireDurationMillis is zero or less.
        getInstance().addRecord(new AbsNetReportProvider.NetReportRecord(values, json), now);
    }

    public final void bindImageData(ImageReportData data, AbsNetReportProvider.NetReportRecord record) {
        if (PatchProxy.isSupport(new Object[]{data, record}, this, changeQuickRedirect, 804445)) {
            PatchProxy.accessDispatch(new Object[]{data, record}, this, changeQuickRedirect, 804445);
            return;
        }
        // reportRecord looks the data up only at eviction, so binding after the record has been
        // reported has no effect on its report.
        imageDataByRecord.put(record, data);
    }

    public static boolean isAllEnabled() {
        return config.allEnable;
    }

    public static boolean isImageRecordEnabled() {
        return config.enableImageRecordData;
    }

    public static boolean isNewColorTagSelectionEnabled() {
        return config.enableNewColorTagSelection;
    }

    public static boolean isSharkFullLinkEnabled() {
        return config.enableSharkFullLink;
    }

    public static boolean isColorCacheActive() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15192941)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15192941);
        }
        // Active only when both the cache switch and the master switch are on.
        return config.enable && config.allEnable;
    }

}
