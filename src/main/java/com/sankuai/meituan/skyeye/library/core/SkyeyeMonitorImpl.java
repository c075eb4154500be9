package com.sankuai.meituan.skyeye.library.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands reports to ReportCache (kept across background) and queues each accepted one in
 * ReportSender, flushed to the sniffer shortly after.
 */
public final class SkyeyeMonitorImpl implements ISkyeyeMonitor {
    /** Delay before queued reports are sent, in ms. */
    public static final long FLUSH_DELAY = 1000;

    private final ReportController controller = new ReportController();

    @Override
    public void reportEvent(String business, String module, String type, String description, Map params) {
        ReportCache.getInstance().report(business, module, description, type, params, false, controller);
    }

    @Override
    public void reportMetric(String business, String module, String key, Map params) {
        ReportCache.getInstance().report(business, module, null, key, params, false, controller);
    }

    /**
     * Lets through at most SkyeyeConfig.getMaxRecords() reports of one business/module/type per
     * process and queues them for sending.
     */
    public static final class ReportController {
        private final ConcurrentHashMap<String, AtomicInteger> counts = new ConcurrentHashMap<>();

        public boolean accept(ReportDataParse.ReportData data) {
            String key = data.business + "/" + data.module + "/" + data.type;
            AtomicInteger count = counts.get(key);
            if (count == null) {
                counts.putIfAbsent(key, new AtomicInteger());
                count = counts.get(key);
            }
            if (count.incrementAndGet() > SkyeyeConfig.getInstance().getMaxRecords()) {
                return false;
            }
            ReportSender.pendingReports.put(String.valueOf(data.hashCode()), data);
            scheduleFlush();
            return true;
        }

        private static synchronized void scheduleFlush() {
            if (ReportSender.flushScheduler == null) {
                ReportSender.flushScheduler = Executors.newSingleThreadScheduledExecutor();
            }
            ReportSender.flushScheduler.schedule(new ReportFlushTask(0), FLUSH_DELAY, TimeUnit.MILLISECONDS);
        }
    }
}
