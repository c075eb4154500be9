/*
 * Buffers report records in memory while the app is in the foreground and writes them to
 * CIPStorage while it is in the background. report() builds a ReportData on the caller's thread,
 * then hands it to the WorkExecutor, where a task either queues it in pendingReports or persists
 * it, depending on paused. Activity-switch callbacks flip paused, and onBackground also submits a
 * drain of the queued records to the same executor. Every add to and drain of pendingReports
 * happens under lock.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.app.Application;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ReportCache extends com.meituan.android.aurora.ActivitySwitchCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Records waiting to be persisted; as a HashSet, records equal by ReportData.equals collapse
     * into one entry.
     */
    public HashSet<ReportDataParse.ReportData> pendingReports;
    /**
     * Guards pendingReports so that a report task and a drain never touch the set at the same
     * time.
     */
    public Object lock;
    // true while the app is in the background; reports are then written to storage right away
    public volatile boolean paused;
    public CIPStorageCenter storage;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6425923779748276978L);
        new AtomicInteger();
    }

    public ReportCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 818606)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 818606);
            return;
        }
        pendingReports = new HashSet<>();
        lock = new Object();
        paused = false;
        Application app = com.meituan.android.singleton.ApplicationHolder.getApplication();
        // persist() writes every record into this storage channel.
        storage = CIPStorageCenter.instance(app, "skyeye_cached_data", 2);
        // Registering the cache itself is what lets onForeground and onBackground below flip
        // paused.
        app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Holder idiom: the JVM creates instance once, when getInstance first touches this class.
     */
    public static final class CacheInstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static ReportCache instance = new ReportCache();
    }

    public static ReportCache getInstance() {
        return CacheInstanceHolder.instance;
    }

    public final void report(final String business, final String module, final String pageName, final String type, final Map params, final boolean requireLoginInfo, final SkyeyeMonitorImpl.ReportController controller) {
        if (PatchProxy.isSupport(new Object[]{business, module, pageName, type, params, new Byte(requireLoginInfo ? (byte) 1 : (byte) 0), controller}, this, changeQuickRedirect, 5633356)) {
            PatchProxy.accessDispatch(new Object[]{business, module, pageName, type, params, new Byte(requireLoginInfo ? (byte) 1 : (byte) 0), controller}, this, changeQuickRedirect, 5633356);
            return;
        }
        // Params are parsed before the null check, and a null result drops the report with nothing
        // queued or stored.
        final ReportDataParse.ReportData reportData = ReportDataParse.createReportData(business, module, pageName, type, params, requireLoginInfo,
                ReportDataParse.parseParams(business, params), controller);
        if (reportData == null) {
            return;
        }
        WorkExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{reportData}, ReportCache.this, changeQuickRedirect, 16089530)) {
                    PatchProxy.accessDispatch(new Object[]{reportData}, ReportCache.this, changeQuickRedirect, 16089530);
                    return;
                }
                synchronized (lock) {
                    // Once backgrounded, the record goes straight to storage instead of waiting
                    // for a drain that may not come.
                    if (paused) {
                        persist(reportData);
                    } else {
                        pendingReports.add(reportData);
                    }
                }
            }
        });
    }

    @Override
    public void onForeground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1133350)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1133350);
            return;
        }
        super.onForeground();
        paused = false;
    }

    @Override
    public void onBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7985052)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7985052);
            return;
        }
        super.onBackground();
        paused = true;

        // paused is set before this task is queued, so report tasks that run afterwards persist
        // directly instead of adding to the set.
        WorkExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    for (ReportDataParse.ReportData data : pendingReports) {
                        persist(data);
                    }
                    // Clearing after the loop stops the same records from being written again at
                    // the next background switch.
                    pendingReports.clear();
                }
            }
        });
    }

    public final void persist(ReportDataParse.ReportData reportData) {
        if (PatchProxy.isSupport(new Object[]{reportData}, this, changeQuickRedirect, 15827762)) {
            PatchProxy.accessDispatch(new Object[]{reportData}, this, changeQuickRedirect, 15827762);
            return;
        }
        // The key is the record's hashCode as a decimal string, so records with equal hash codes
        // map to the same key; ReportSerializer turns the record into JSON.
        storage.setObjectAsync(reportData.hashCode() + "", reportData, new ReportSerializer(), new ReportStoreCallback());
    }
}
