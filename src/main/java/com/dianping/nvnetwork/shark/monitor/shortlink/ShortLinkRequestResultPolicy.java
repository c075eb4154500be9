/*
 * Keeps a bounded, time-limited window of request result codes and derives error counts from it,
 * treating negative codes as network errors. Window size and validity time are read from
 * MonitorConfig when the policy is built. isOffline and needPing read the counts left by the last
 * update.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import android.support.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.MonitorCallback;
import com.dianping.nvnetwork.shark.monitor.MonitorConfig;
import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;

import java.util.LinkedList;

public final class ShortLinkRequestResultPolicy {
    public static final class ResultEntry {
        public int code;
        public long timestamp;

        public ResultEntry(int code, long timestamp) {
            this.code = code;
            this.timestamp = timestamp;
        }
    }

    public static class ResultList extends LinkedList<ResultEntry> {

        public int errorCount;
        public int consecutiveErrorCount;

        public int limit;
        public int resultValidTime;

        public ResultList(int limit, int resultValidTime) {
            this.limit = limit;
            this.resultValidTime = resultValidTime;
        }

        @Override
        public void clear() {
            super.clear();
            clearCount();
        }

        /**
         * Resets only the counters; the entries stay in the list.
         */
        public void clearCount() {
            errorCount = 0;
            consecutiveErrorCount = 0;
        }

        public void update(ResultEntry resultEntry) {
            // Evicts from the head until a slot is free, so with a limit of at least 1 the list
            // ends with at most limit entries.
            while (size() >= limit) {
                pollFirst();
            }
            offerLast(resultEntry);

            // The counts are rebuilt from all entries that are still valid
            clearCount();
            for (ResultEntry r : this) {
                int code = r.code;
                long timestamp = r.timestamp;
                // Entries older than resultValidTime are skipped entirely: they add no error and
                // do not reset the consecutive run.
                if (MonitorClock.now() - timestamp > resultValidTime) {
                    continue;
                }

                if (isErrorCodeByNetwork(code)) {
                    errorCount++;
                    consecutiveErrorCount++;
                } else {
                    // A success resets the run, so it counts trailing errors: codes -1, 200, -1,
                    // -1 give errorCount 3 and consecutiveErrorCount 2.
                    consecutiveErrorCount = 0;
                }
            }
        }

        private boolean isErrorCodeByNetwork(int code) {
            return code < 0;
        }

        public boolean isOffline() {
            // True only when every slot holds a still-valid error; a partly filled list or stale
            // entries keep it false.
            return errorCount == limit;
        }

        public boolean needPing() {
            // Exact match: true at the second consecutive error and false again at the third.
            return consecutiveErrorCount == 2;
        }
    }

    public ResultList resultList;
    public MonitorCallback listener;
    public PingManager pingManager;

    public ShortLinkRequestResultPolicy(@NonNull MonitorCallback listener,
                                        @NonNull PingManager pingManager) {
        int limit = MonitorConfig.getInstance().getResultListLimit();
        int resultValidTime = MonitorConfig.getInstance().getResultValidTime();

        // A configured limit of 0 or less becomes 1.
        resultList = new ResultList(Math.max(1, limit), resultValidTime);

        this.listener = listener;
        this.pingManager = pingManager;
    }
}
