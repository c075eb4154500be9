package com.meituan.android.cipstoragemetrics;

/**
 * Days of use as a bit mask: bit 0 is the day of timestamp, bit i the day i days before it
 * (days counted in UTC, as days_since_first_use is).
 */
public final class FrequencyState {
    public static final long DAY_MILLIS = 86400000L;
    /** active_days counts this many latest days. */
    public static final int ACTIVE_WINDOW_DAYS = 30;

    private long record;
    private long timestamp;

    public FrequencyState(long record, long timestamp) {
        this.record = record;
        this.timestamp = timestamp;
    }

    public boolean isEmpty() {
        return record == 0L;
    }

    /**
     * Marks the day of time as used. False (nothing changed) for a day already marked or one
     * before the last marked day.
     */
    public boolean markDay(long time) {
        if (isEmpty()) {
            record = 1L;
            timestamp = time;
            return true;
        }
        long shift = time / DAY_MILLIS - timestamp / DAY_MILLIS;
        if (shift <= 0) {
            return false;
        }
        record = shift >= Long.SIZE ? 1L : (record << shift) | 1L;
        timestamp = time;
        return true;
    }

    public long getRecord() {
        return record;
    }

    public int activeDayCount() {
        return Long.bitCount(record & ((1L << ACTIVE_WINDOW_DAYS) - 1));
    }
}
