/*
 * Tracks timestamped keys in a list and uses how many are live to pick a sampling window of 1 to
 * 5. Once enough keys are recorded, sample() captures the time and this app's received-byte count
 * as a baseline. purgeExpired drops keys older than 3000 ms: the given key at once, and the others
 * in a sweep that runs at most every 1500 ms. Any removal clears the baseline through
 * updateWindow. Keys compare by string alone, so contains and remove match on key text whatever
 * the timestamp.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.support.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class TrafficSampler {

    public static final class TimedKey {

        public String key;
        public long timestamp;

        public TimedKey(@NonNull String key) {
            this.key = key;
            // The age checked in purgeExpired counts from construction, not from when the key
            // entered records.
            this.timestamp = currentTime();
        }

        @Override
        public final boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (other instanceof TimedKey) {
                return this.key.equals(((TimedKey) other).key);
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return key.hashCode();
        }
    }

    /**
     * Starts at 0, so the first purgeExpired call sweeps whenever the clock reads more than 1500.
     */
    public long lastCleanupTime;

    public LinkedList<TimedKey> records;
    public long lastRxBytes;
    public long lastSampleTime;
    public int windowSize;
    public long totalRxBytes;

    public TrafficSampler() {
        records = new LinkedList<>();
        windowSize = computeWindowSize();
    }

    public final void updateWindow() {
        lastSampleTime = 0;
        lastRxBytes = 0;

        int newSize = computeWindowSize();
        // The window only grows here, and only while fewer records exist than the new size. With 3
        // records and a configured 5 it becomes 5; with 4 records and a configured 2 it is left
        // unchanged.
        if (records.size() < newSize) {
            windowSize = newSize;
        }
    }

    // Configured window size, clamped to [1, 5].
    public final int computeWindowSize() {
        return Math.min(Math.max(MonitorConfig.getInstance().getTrafficWindowSize(), 1), 5);
    }

    public final void sample() {
        // With a baseline already taken, the window is widened to at least the record count and
        // capped at 5, and no new reading is made.
        if (lastSampleTime > 0) {
            windowSize = Math.max(windowSize, records.size());
            windowSize = Math.min(windowSize, 5);
        } else {
            // Without a baseline, sampling waits until the records fill the window; for example, 2
            // records with a window of 3 return early.
            if (records.size() < windowSize) {
                return;
            }
            lastSampleTime = currentTime();
            lastRxBytes = readRxBytes();
        }
    }

    public final long readRxBytes() {
        long rxBytes = 0;
        try {
            long pidRxBytes = android.net.TrafficStats.getUidRxBytes(android.os.Process.myUid());
            // A zero or negative reading, such as TrafficStats.UNSUPPORTED (-1), is stored as 0.
            rxBytes = pidRxBytes > 0 ? pidRxBytes : 0;
        } catch (Throwable t) {
            // traffic stats unavailable, report 0
        }
        return rxBytes;
    }

    public final void purgeExpired(@NonNull TimedKey key) {
        boolean expired = false;
        long nowTime = currentTime();
        if (records.contains(key)) {
            if (nowTime - key.timestamp > 3000L) {
                records.remove(key);
                expired = true;
            }
        }

        if (nowTime - lastCleanupTime > 1500L) {
            if (!records.isEmpty()) {
                lastCleanupTime = currentTime();
                List<TimedKey> toRemove = new ArrayList<>(2);
                for (TimedKey rec : records) {
                    if (rec == null) {
                        continue;
                    }
                    if (nowTime - rec.timestamp > 3000L) {
                        toRemove.add(rec);
                        expired = true;
                    }
                }

                records.removeAll(toRemove);
            }
        }

        if (expired) {
            updateWindow();
        }
    }

    public static long currentTime() {
        return MonitorClock.now();
    }
}
