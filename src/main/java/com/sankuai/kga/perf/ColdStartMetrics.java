/*
 * Records cold-start milestones once per name, measured from a clock read when this class
 * initializes, and sends them in one SpeedMeter report marked as coming from home. getInstance
 * lazily builds one shared instance whose constructor creates the "kga_cold_start" SpeedMeter.
 * recordMark adds a step to that meter and stores the elapsed milliseconds in markTimes.
 * reportFromHome sends the meter's data at most once, because it clears the static
 * homeReportPending flag after the first successful report.
 */
package com.sankuai.kga.perf;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;

public final class ColdStartMetrics {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ColdStartMetrics instance;
    public com.meituan.metrics.speedmeter.SpeedMeter speedMeter;
    /**
     * Maps each mark name to milliseconds since appStartTime, and doubles as the duplicate filter
     * for recordMark.
     */
    public ConcurrentHashMap markTimes;
    public static boolean homeReportPending;
    /**
     * Read in the static initializer, so marks are measured from when this class first
     * initializes, not from any earlier point.
     */
    public static long appStartTime;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(3030232846341926789L);
        homeReportPending = true;
        appStartTime = SystemClock.elapsedRealtime();
    }

    public ColdStartMetrics() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16046965)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16046965);
            return;
        }
        this.speedMeter = null;
        // Initial capacity 6; the map grows if more marks are recorded.
        this.markTimes = new ConcurrentHashMap(6);
        this.speedMeter = com.meituan.metrics.speedmeter.SpeedMeter.create("kga_cold_start", false);
    }

    public static ColdStartMetrics getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14123278)) {
            return (ColdStartMetrics) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14123278);
        }
        // Double-checked locking: the outer check avoids the lock once an instance exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (ColdStartMetrics.class) {
                if (instance == null) {
                    instance = new ColdStartMetrics();
                }
            }
        }
        return instance;
    }

    public final void recordMark(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5550765)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5550765);
            return;
        }
        // Null or empty names are ignored, and a repeated name keeps its first time. For example,
        // a mark at elapsedRealtime 15400 with appStartTime 12000 stores 3400, and a second call
        // with the same name stores nothing.
        if (TextUtils.isEmpty(str) || this.markTimes.containsKey(str)) {
            return;
        }
        this.speedMeter.recordStep(str);
        this.markTimes.put(str, Long.valueOf(SystemClock.elapsedRealtime() - appStartTime));
    }

    public final void reportFromHome() {
        Object[] objArr = {"from_home"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 441845)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 441845);
        } else if (homeReportPending) {
            HashMap params = new HashMap();
            params.put("source", "from_home");
            this.speedMeter.report(params);
            homeReportPending = false;
        }
    }
}
