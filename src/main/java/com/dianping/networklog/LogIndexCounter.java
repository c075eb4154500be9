/*
 * Hands out a log index that counts up from 1 within a day and persists it in the store from
 * LogStorageHolder under two keys: the next index and the start-of-day timestamp. loadIndex
 * initializes the store and restores both values. Without it startOfDay stays 0, which nextIndex
 * treats as a past day. nextIndex returns the counter and increments it, resets it to 1 when the
 * clock leaves the stored day, and writes it back at most once per 200 ms. saveIndex forces a
 * write. While the store is null, every persistence step is skipped.
 */
package com.dianping.networklog;

import android.content.Context;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicLong;

/**
 * <p>
 * Log index counter
 * </p>
 */
public final class LogIndexCounter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the next index to hand out, not the last one returned.
     */
    public AtomicLong indexCounter;

    public String warnIndexKey;
    public String timeIndexKey;

    //上次刷新索引的时间戳
    public long lastFlushTime;

    //当前一天开始的时间戳
    public long startOfDay;

    static {
        PaladinReporter.reportId(-3735119190910189752L);
    }

    public LogIndexCounter() {
        Object[] os = {"warn"};
        ChangeQuickRedirect changeQuickRedirect = LogIndexCounter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 5540628)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 5540628);
            return;
        }
        // Starts at 1, so the first index returned before any load is 1.
        indexCounter = new AtomicLong(1);
        warnIndexKey = "key_log_index_warn";
        timeIndexKey = "key_log_index_time";
    }

    public final synchronized boolean loadIndex(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = LogIndexCounter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10583403)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10583403);
        }
        LogStorageHolder.init(context);
        if (LogStorageHolder.getStorage() == null) {
            return false;
        }
        // The stored day is read only while the in-memory value is unset, so repeated loads keep
        // the day already held. A stored 0 counts as missing and is replaced with today's start.
        if (startOfDay == 0) {
            startOfDay = LogStorageHolder.getStorage().getLong(timeIndexKey, 0);
            if (startOfDay == 0) {
                startOfDay = TimeUtils.startOfToday();
                LogStorageHolder.getStorage().setLong(timeIndexKey, startOfDay);
                LogUtils.log("LogIndexProducer", "handleIndexTime: 本地没有记录时间：" + startOfDay);
            }
        }
        // Defaults to 1 when the key is absent, and a stored 0 is mapped to 1, so the counter
        // never resumes at 0.
        long indexValue = LogStorageHolder.getStorage().getLong(warnIndexKey, 1);
        // The restored value is dropped if another thread changes the counter between get() and
        // the compare-and-set.
        indexCounter.compareAndSet(indexCounter.get(), indexValue == 0 ? 1 : indexValue);
        return true;
    }

    public final void saveIndex() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LogIndexCounter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 997812)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 997812);
            return;
        }
        if (LogStorageHolder.getStorage() == null) {
            return;
        }
        // With lastFlushTime at 0, the throttle check in the next nextIndex call passes (now - 0
        // >= 200), so that call writes too.
        lastFlushTime = 0;
        LogStorageHolder.getStorage().setLong(warnIndexKey, indexCounter.get());
    }

    public final long nextIndex() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LogIndexCounter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 11866313)) {
            return (Long) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 11866313);
        }
        // A second patch check covers only the day check; if dispatched, the day check is skipped
        // but an index is still returned.
        Object[] timeCheckArgs = new Object[0];
        ChangeQuickRedirect timeCheckRedirect = LogIndexCounter.changeQuickRedirect;
        if (PatchProxy.isSupport(timeCheckArgs, this, timeCheckRedirect, 14599973)) {
            PatchProxy.accessDispatch(timeCheckArgs, this, timeCheckRedirect, 14599973);
        } else if (LogStorageHolder.getStorage() != null) {
            long now = TimeUtils.currentTimeMillis();
            //如果过零点
            if (now <= startOfDay || startOfDay + 86400000L <= now) {
                Logan.WARN("logan-import",
                        "handleIndexTime->新的一天重置日志索引 startOfDay:" + startOfDay + ",now:" + now + ",index:" + indexCounter.get(), 1,
                        null);
                LogUtils.log("LogIndexProducer", "handleIndexTime: 新的一天" + now + ",startOfDay:" + startOfDay + "，index:" + indexCounter.get());
                startOfDay = TimeUtils.startOfToday();
                LogStorageHolder.getStorage().setLong(timeIndexKey, startOfDay);
                // Sets the counter to 1 and persists it with the new day, so this call returns 1.
                indexCounter.set(1);
                saveIndex();
            }
        }
        // For example, with the counter at 5 this returns 5 and leaves 6, which is what gets
        // stored.
        long index = indexCounter.getAndIncrement();
        // Writes within 200 ms of the last one are skipped, so the stored value can lag behind the
        // in-memory counter.
        if (TimeUtils.currentTimeMillis() - lastFlushTime >= 200) {
            lastFlushTime = TimeUtils.currentTimeMillis();
            if (LogStorageHolder.getStorage() != null)
                LogStorageHolder.getStorage().setLong(warnIndexKey, indexCounter.get());
        }
        return index;
    }
}
