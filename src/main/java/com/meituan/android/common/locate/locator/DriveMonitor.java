/*
 * Measures how long a drive session takes to get its first valid location, and reports that time
 * as monitoring metrics. markStart opens a session by recording the start time and setting both
 * flags. recordGeo stores a geo timing and type while the session waits. report takes the first
 * valid location, clears started so only one report goes out per session, and passes a snapshot of
 * the values to a new thread that builds parameters, sends metrics through MonitorReporter and
 * logs them. reset clears active so that the next markStart can open a new session, and all of the
 * shared state is read and written inside synchronized methods.
 */
package com.meituan.android.common.locate.locator;

import android.os.Build;
import android.os.SystemClock;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.logs.MonitorReporter;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.provider.DeviceInfo;
import com.meituan.android.common.locate.util.GsonFactory;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DriveMonitor {
    /**
     * When PatchProxy.isSupport accepts this redirect for a method, the call is forwarded to
     * PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from SystemClock.elapsedRealtime, which counts milliseconds since boot, so changing the
     * wall clock does not affect the measured durations.
     */
    public volatile long startRealtime;
    /**
     * Stored exactly as recordGeo receives it and reported as LocateGeoTimeConsuming, without any
     * subtraction.
     */
    public volatile long geoTime;
    /**
     * True from markStart until the first valid location is reported, which limits each session to
     * a single report.
     */
    public volatile boolean started;
    public volatile int geoType;
    /**
     * Gates the whole session: markStart does nothing while it is true, and only reset sets it
     * back to false.
     */
    public volatile boolean active;

    static {
        PaladinReporter.reportId(695169305589882476L);
    }

    public synchronized void markStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14539721)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14539721);
        } else if (!this.active) {
            this.startRealtime = SystemClock.elapsedRealtime();
            this.started = true;
            this.active = true;
        }
    }

    public synchronized void recordGeo(long j, int i) {
        Object[] objArr = {new Long(j), new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3066896)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3066896);
        } else if (this.started && this.active) {
            this.geoTime = j;
            this.geoType = i;
        }
    }

    public synchronized void report(MtLocation mtLocation) {
        Object[] objArr = {mtLocation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 581820)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 581820);
            return;
        }
        if (this.started && this.active) {
            // An invalid location does not use up the session, so started stays true and the next
            // valid location is reported instead.
            if (!LocationUtils.isValidLatLon(mtLocation)) {
                return;
            }
            // Cleared inside the lock, before the worker thread is created, so that any later
            // report calls in the same session do nothing.
            this.started = false;
            final String provider = mtLocation.getProvider();
            final String from = mtLocation.getFrom();
            final long j = this.startRealtime;
            // Elapsed time from the session start to this location. For example, a start at 10000
            // ms and a location at 12500 ms gives 2500 ms.
            final long elapsedRealtime = SystemClock.elapsedRealtime() - j;
            final long j2 = this.geoTime;
            final int i = this.geoType;
            // The values are copied into locals while the lock is held, so the worker sees one
            // consistent snapshot even if markStart or reset runs in the meantime.
            ThreadCenter.newThread(new Runnable() {
                @Override
                public void run() {
                    DriveMonitor.this.reportFirstLocation(provider, from, elapsedRealtime, j2, i, j);
                }
            }, "DriveDataMonitoring_thread").start();
        }
    }

    /**
     * Clears only active. startRealtime, geoTime and geoType keep their values until markStart or
     * recordGeo overwrite them.
     */
    public synchronized void reset() {
        this.active = false;
    }

    /**
     * Receives the provider, the source, the elapsed milliseconds, geoTime, geoType and the
     * session's startRealtime, in that order.
     */
    private void reportFirstLocation(String str, String str2, long j, long j2, int i, long j3) {
        Object[] objArr = {str, str2, new Long(j), new Long(j2), new Integer(i), new Long(j3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15198949)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15198949);
            return;
        }
        Map<String, String> params = buildParams(str, str2, j3);
        // The provider string chooses which metrics are sent. Any provider other than these two
        // cases sends nothing and logs nothing.
        switch (str) {
            case "gears": {
                MonitorReporter.getInstance().report(params, Collections.singletonMap("LocateFirstGearsTimeConsuming", Float.valueOf((float) j)));
                StringBuilder sb = new StringBuilder();
                sb.append("DriveDataMonitoring ");
                sb.append(GsonFactory.createGson().toJson(params));
                sb.append(" firstConsuming:");
                sb.append(j);
                LogUtils.log(sb.toString());
                break;
            }
            case "mars": {
                MonitorReporter.getInstance().report(params, Collections.singletonMap("LocateFirstGpsTimeConsuming", Float.valueOf((float) j)));
                // geotype is added only after the first metric has been reported, and it goes into
                // the same map that is used for the geo-time metric.
                params.put("geotype", String.valueOf(i));
                MonitorReporter.getInstance().report(params, Collections.singletonMap("LocateGeoTimeConsuming", Float.valueOf((float) j2)));
                StringBuilder sb2 = new StringBuilder();
                sb2.append("DriveDataMonitoring ");
                sb2.append(GsonFactory.createGson().toJson(params));
                sb2.append(" firstConsuming:");
                sb2.append(j);
                sb2.append(" tempGeoTime:");
                sb2.append(j2);
                LogUtils.log(sb2.toString());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds a new HashMap that carries the source, the provider, the session start time, the
     * platform SDK level and the app's version name.
     */
    private Map<String, String> buildParams(String str, String str2, long j) {
        Object[] objArr = {str, str2, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12195010)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12195010);
        }
        HashMap hashMap = new HashMap();
        hashMap.put("from", str2);
        hashMap.put("provider", str);
        // This is elapsed time since boot in milliseconds, not an epoch timestamp.
        hashMap.put("driveStartTime", String.valueOf(j));
        hashMap.put("sdkversion", String.valueOf(Build.VERSION.SDK_INT));
        hashMap.put("appversion", DeviceInfo.getInstance(AppContext.getContext()).versionName);
        return hashMap;
    }
}
