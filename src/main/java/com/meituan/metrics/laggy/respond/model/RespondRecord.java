/*
 * Counts, for one page visit, how often responses began, turned laggy or hit either timeout, and
 * keeps the largest lag or timeout value. finish builds one log entry from these counts only if
 * something went wrong. Every counter changes under the record's lock, so threads can update one
 * record together.
 */
package com.meituan.metrics.laggy.respond.model;

import android.os.SystemClock;

import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The laggy responses of one page visit, reported when the page is left or times out.
 */
public class RespondRecord {
    public final String pageName;
    public int beginCount;
    public int laggyCount;
    public long maxLaggyTime;
    public int secondaryTimeouts;
    public int defaultTimeouts;
    public long lastBeginTime;

    public RespondRecord(String pageName) {
        this.pageName = pageName;
    }

    public synchronized void begin() {
        beginCount++;
        lastBeginTime = SystemClock.uptimeMillis();
    }

    /**
     * maxLaggyTime keeps the worst value over laggy responses and both timeouts. For example,
     * onLaggy(450) then onDefaultTimeout(3000) leaves 3000.
     */
    public synchronized void onLaggy(long laggyTime) {
        laggyCount++;
        maxLaggyTime = Math.max(maxLaggyTime, laggyTime);
    }

    public synchronized void onSecondaryTimeout(long timeout) {
        secondaryTimeouts++;
        maxLaggyTime = Math.max(maxLaggyTime, timeout);
    }

    public synchronized void onDefaultTimeout(long timeout) {
        defaultTimeouts++;
        maxLaggyTime = Math.max(maxLaggyTime, timeout);
    }

    /** Reports the visit when anything laggy happened; timeout tells a timed-out record from a left page. */
    public void finish(boolean timeout) {
        Map<String, Object> fields = new HashMap<>();
        long maxTime;
        // The fields are copied under the lock and the entry is built after it, so a concurrent
        // update cannot change the report partway and the lock is released before the final call.
        synchronized (this) {
            if (laggyCount == 0 && secondaryTimeouts == 0 && defaultTimeouts == 0) {
                return;
            }
            fields.put("pageName", pageName);
            fields.put("beginCount", beginCount);
            fields.put("laggyCount", laggyCount);
            fields.put("secondaryTimeouts", secondaryTimeouts);
            fields.put("defaultTimeouts", defaultTimeouts);
            fields.put("timeout", timeout);
            maxTime = maxLaggyTime;
        }
        com.meituan.android.common.babel.a.d(new Log.Builder("").tag("metricx.respond.laggy").value(maxTime).optional(fields).build());
    }
}
