/*
 * Per-day usage statistics are kept in a CIPStorageCenter. recordDay goes through create to load
 * the saved record and timestamp into a FrequencyState, then lets that state mark the given day.
 * Only when marking reports a change does it write back the record, the timestamp, the active-day
 * count and the whole days since the first recorded use. recordDay is synchronized on the class,
 * so concurrent foreground events run the load-mark-save sequence one at a time.
 */
package com.meituan.android.cipstoragemetrics;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Calendar;

public final class UsageFrequencyRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CIPStorageCenter storage;
    public FrequencyState frequency;

    /**
     * A null storage yields a recorder whose state starts from a zero record and a zero timestamp.
     */
    public static UsageFrequencyRecorder create(CIPStorageCenter cipStorage) {
        Object[] params = {cipStorage};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 5880944)) {
            return (UsageFrequencyRecorder) PatchProxy.accessDispatch(params, null, redirect, 5880944);
        }
        long record = 0L;
        if (cipStorage != null) {
            record = cipStorage.getLong("frequency_record", 0L);
        }
        long timestamp = 0L;
        if (cipStorage != null) {
            timestamp = cipStorage.getLong("frequency_timestamp", 0L);
        }
        UsageFrequencyRecorder recorder = new UsageFrequencyRecorder();
        recorder.frequency = new FrequencyState(record, timestamp);
        recorder.storage = cipStorage;
        return recorder;
    }

    /**
     * Returns midnight of the current day in the default time zone. It zeroes the hour-of-day,
     * minute, second and millisecond fields (11 to 14) of a Calendar that starts at now.
     */
    public static long todayStartMillis() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 14955893)) {
            return ((Long) PatchProxy.accessDispatch(params, null, redirect, 14955893)).longValue();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }

    public static synchronized void recordDay(CIPStorageCenter cipStorage, long timestamp) {
        Object[] params = {cipStorage, new Long(timestamp)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 12718506)) {
            PatchProxy.accessDispatch(params, null, redirect, 12718506);
        } else {
            // A new recorder is built on each call, so the state it marks is whatever is stored at
            // that moment.
            create(cipStorage).recordUsage(timestamp);
        }
    }

    public final void recordUsage(long timestamp) {
        Object[] params = {new Long(timestamp)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 13444512)) {
            PatchProxy.accessDispatch(params, this, redirect, 13444512);
            return;
        }
        // An empty state means nothing has been recorded yet, so the first-use timestamp is stored
        // before the day is marked.
        boolean firstRecord = this.frequency.isEmpty();
        if (firstRecord) {
            this.storage.setLong("first_record_timestamp", timestamp);
        }
        // Storage is written only when markDay returns true; otherwise the saved values stay
        // unchanged.
        if (this.frequency.markDay(timestamp) && this.storage != null) {
            this.storage.setLong("frequency_record", this.frequency.getRecord());
            this.storage.setLong("frequency_timestamp", timestamp);
            this.storage.setInteger("active_days", activeDays());
            if (firstRecord) {
                this.storage.setLong("days_since_first_use", 0L);
            } else {
                long millis = this.storage.getLong("first_record_timestamp", 0L);
                // whole days between the first record and this one
                long days = (timestamp / 86400000) - (millis / 86400000);
                // Both timestamps are floored to UTC day numbers before subtracting, so 90000000
                // and 172800000 give 2 - 1 = 1 even though they are less than a day apart.
                this.storage.setLong("days_since_first_use", days);
            }
        }
    }

    /**
     * Supplies the active_days value that is written after each change.
     */
    private int activeDays() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 10450431)) {
            return ((Integer) PatchProxy.accessDispatch(params, this, redirect, 10450431)).intValue();
        }
        return countActiveDays(this.frequency, 30);
    }

    private static int countActiveDays(FrequencyState frequencyState, int days) {
        Object[] params = {frequencyState, new Integer(days)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 8414481)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 8414481)).intValue();
        }
        return frequencyState.activeDayCount();
    }
}
