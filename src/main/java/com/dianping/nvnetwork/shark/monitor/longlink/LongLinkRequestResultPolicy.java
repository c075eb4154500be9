/*
 * Keeps a bounded, time-filtered window of long-link request result codes and derives counts used
 * to judge the link. ResultList.update appends a result and evicts the oldest entries beyond
 * limit. It then recounts from scratch over the entries still within resultValidTime: timeouts,
 * negative codes, and the trailing runs of unconnected and error codes. isBad, isOffline and
 * needPing only read those counts, so they reflect the state after the last update. The
 * constructor takes the window size, bad-result threshold and validity time from MonitorConfig.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import android.support.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.MonitorCallback;
import com.dianping.nvnetwork.shark.monitor.MonitorConfig;
import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;

import java.util.LinkedList;

public final class LongLinkRequestResultPolicy {

    public static final class ResultRecord {
        public int code;
        public long timestamp;

        public ResultRecord(int code, long timestamp) {
            this.code = code;
            this.timestamp = timestamp;
        }
    }

    public static class ResultList extends LinkedList<ResultRecord> {

        public int badResultCount;

        /**
         * Length of the run of negative codes ending at the newest valid entry. Stale entries are
         * skipped without breaking the run.
         */
        public int consecutiveErrorCount;

        public int consecutiveUnconnectedCount;

        public int errorCount;

        public int limit;

        public int resultValidTime;

        public int timeOutCount;

        public ResultList(int windowSize, int badResultCount, int resultValidTime) {
            limit = windowSize;
            this.badResultCount = badResultCount;
            this.resultValidTime = resultValidTime;
        }

        @Override
        public void clear() {
            super.clear();
            clearCount();
        }

        public void clearCount() {
            errorCount = 0;
            timeOutCount = 0;
            consecutiveUnconnectedCount = 0;
            consecutiveErrorCount = 0;
        }

        public void update(ResultRecord result) {
            // Evicts until there is room, so after offerLast the size never exceeds limit.
            while (size() >= limit) {
                pollFirst();
            }
            offerLast(result);
            // Counts are rebuilt from zero on each update rather than adjusted for the added and
            // evicted entries.
            clearCount();

            for (ResultRecord rec : this) {
                int code = rec.code;
                long timestamp = rec.timestamp;
                // Entries older than resultValidTime ms are skipped, not removed, so they still
                // occupy window slots.
                if (MonitorClock.now() - timestamp > resultValidTime) {
                    continue;
                }
                if (isTimeOutCode(code)) {
                    timeOutCount++;
                }
                if (isUnconnectedCode(code)) {
                    consecutiveUnconnectedCount++;
                } else {
                    consecutiveUnconnectedCount = 0;
                }

                if (isErrorCodeByNetwork(code)) {
                    errorCount++;
                    consecutiveErrorCount++;
                } else {
                    consecutiveErrorCount = 0;
                }
            }
        }

        private boolean isErrorCodeByNetwork(int code) {
            // Every negative code counts as an error, including the timeout and unconnected codes.
            return code < 0;
        }

        // Result codes that count as a timeout.
        private boolean isTimeOutCode(int code) {
            return code == -172
                    || code == -153
                    || code == -151
                    || code == -104
                    || code == -103
                    ;
        }

        private boolean isUnconnectedCode(int code) {
            return code == -102;
        }

        public boolean isBad() {
            return timeOutCount >= badResultCount;
        }

        public boolean isOffline() {
            // errorCount == limit needs every slot to be filled, still valid and negative. With
            // limit 5 and one stale entry, this condition cannot hold.
            return errorCount == limit
                    || consecutiveUnconnectedCount >= badResultCount;
        }

        public boolean needPing() {
            // True only when the run is exactly 2, so it holds once as a run grows and turns false
            // again at 3.
            return consecutiveErrorCount == 2;
        }

    }

    public ResultList resultList;

    public MonitorCallback listener;

    public LongLinkProbe callback;

    public LongLinkRequestResultPolicy(@NonNull MonitorCallback listener, @NonNull LongLinkProbe pingCallback) {
        int windowSize = MonitorConfig.getInstance().getResultListLimit();
        int threshold = MonitorConfig.getInstance().getBadResultCount();
        int resultValidTime = MonitorConfig.getInstance().getResultValidTime();
        // Window and threshold are raised to at least 1, which lets update's eviction loop end.
        // resultValidTime is used as configured.
        resultList = new ResultList(Math.max(1, windowSize),
                Math.max(1, threshold), resultValidTime);
        this.listener = listener;
        this.callback = pingCallback;
    }

}
