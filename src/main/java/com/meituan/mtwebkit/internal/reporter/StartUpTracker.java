/*
 * Collects the timestamps and state of one MTWebView startup into a ReportUtils.StartUpInfo held
 * by a lazily created singleton. Callers chain the mark methods, each of which returns this. Each
 * mark stamps SystemClock.elapsedRealtime into one field, and markInit and recordInit also capture
 * preload, process, kernel and mode state. finish ends the cycle by clearing firstFlag and the
 * singleton under the class lock, then asks AppEnvProvider for the environment through a
 * StartUpCallback that queues the report. The next getInstance call builds a fresh tracker.
 */
package com.meituan.mtwebkit.internal.reporter;

import android.content.pm.PackageInfo;
import android.os.SystemClock;

import com.meituan.mtwebkit.internal.DebugLog;
import com.meituan.mtwebkit.internal.MTWebViewFromLocalStorageContext;
import com.meituan.mtwebkit.internal.MTWebViewManager;
import com.meituan.mtwebkit.internal.ProcessManager;
import com.meituan.mtwebkit.internal.env.AppEnvProvider;
import com.meituan.mtwebkit.internal.preload.PreloadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StartUpTracker {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * tracker to other threads.
     */
    public static volatile StartUpTracker instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts true when the class loads and is cleared by the first finish. markInit copies it into
     * the info, so only reports from before that point send metrics.
     */
    public static volatile boolean firstFlag;
    /**
     * finish sets this to null, so any mark call on a finished tracker throws
     * NullPointerException.
     */
    public ReportUtils.StartUpInfo info;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-66416660408133433L);
        firstFlag = true;
    }

    public StartUpTracker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StartUpTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8485072)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8485072);
        } else {
            this.info = new ReportUtils.StartUpInfo();
        }
    }

    public static StartUpTracker getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StartUpTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7154028)) {
            return (StartUpTracker) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7154028);
        }
        // The unsynchronized check skips the lock once a tracker exists. The second check inside
        // the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (StartUpTracker.class) {
                if (instance == null) {
                    instance = new StartUpTracker();
                }
            }
        }
        return instance;
    }

    public final StartUpTracker markStartUp() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StartUpTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12273792)) {
            return (StartUpTracker) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12273792);
        }
        // Pairs with markSystemWebView: systemWebViewInstanceTime is systemWebViewEndTime minus
        // this value.
        this.info.systemWebViewStartTime = SystemClock.elapsedRealtime();
        return this;
    }

    public final StartUpTracker markSystemWebView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StartUpTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12349533)) {
            return (StartUpTracker) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12349533);
        }
        this.info.systemWebViewEndTime = SystemClock.elapsedRealtime();
        return this;
    }

    public final StartUpTracker markLoadStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StartUpTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2949279)) {
            return (StartUpTracker) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2949279);
        }
        // loadedTime ends dynamicLoadTime (measured from startTime) and begins createTime (which
        // ends at markCreate).
        this.info.classesPreloadState = MTWebViewFromLocalStorageContext.getClassesPreloadState();
        this.info.loadedTime = SystemClock.elapsedRealtime();
        return this;
    }

    public final StartUpTracker markDynamicLoad() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StartUpTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2782432)) {
            return (StartUpTracker) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2782432);
        }
        // initBeginTime pairs with initEndTime from recordInit to give initTime.
        this.info.initBeginTime = SystemClock.elapsedRealtime();
        return this;
    }

    public final StartUpTracker markCreate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StartUpTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7908563)) {
            return (StartUpTracker) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7908563);
        }
        this.info.createdTime = SystemClock.elapsedRealtime();
        return this;
    }

    public final StartUpTracker markInit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StartUpTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4227906)) {
            return (StartUpTracker) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4227906);
        }
        // startTime is the base of startUpTime and dynamicLoadTime, so markInit must come before
        // markLoadStart and recordInit for those durations to be non-negative.
        this.info.startTime = SystemClock.elapsedRealtime();
        this.info.firstStartUp = firstFlag;
        this.info.preloaded = PreloadManager.getInstance().isPreloaded();
        this.info.preloadThreadInfo = PreloadManager.getInstance().getPreloadThreadInfo();
        this.info.multiProcessState = ProcessManager.getInstance().getMultiProcessState();
        DebugLog.log("MTWebViewStartUpInstance", "MTWebView开始初始化, firstFlag: " + firstFlag + ", isPreload: " + this.info.preloaded);
        return this;
    }

    public final StartUpTracker recordInit(String businessName) {
        Object[] objArr = {businessName};
        ChangeQuickRedirect changeQuickRedirect = StartUpTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13348737)) {
            return (StartUpTracker) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13348737);
        }
        this.info.initEndTime = SystemClock.elapsedRealtime();
        PackageInfo packageInfo = MTWebViewManager.getKernelPackageInfo();
        if (packageInfo != null) {
            // Without kernel package info, kernelVersion is left unchanged. The report's base-zip
            // check skips the lookup when that value is 0.
            this.info.kernelVersion = packageInfo.versionCode;
        }
        // StartUpReportTask treats load status 2 as the MTWebView kernel being used.
        this.info.mode = MTWebViewManager.getLoadStatus();
        this.info.businessName = businessName;
        DebugLog.log("MTWebViewStartUpInstance", "MTWebView完成初始化, status: " + this.info.mode + ", businessName: " + this.info.businessName);
        return this;
    }

    public final void finish() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StartUpTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2698485)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2698485);
            return;
        }
        // Clearing both under the lock getInstance uses means the next getInstance builds a new
        // tracker, and its markInit records firstStartUp as false.
        synchronized (StartUpTracker.class) {
            firstFlag = false;
            instance = null;
        }
        // The info is captured before the field is nulled. The callback keeps this reference, and
        // mark calls on this tracker can no longer reach it.
        ReportUtils.StartUpInfo info2 = this.info;
        AppEnvProvider.getInstance().requestEnv(new StartUpCallback(info2));
        this.info = null;
    }
}
