/*
 * Marks the boundaries of startup phases T1, T2 and T3 as async system-trace sections and advances
 * the AuroraLauncher phase. startT1 runs once: it sets phase 2, ends the MtTrace-T1 section and
 * begins MtTrace-T2. finishT2 runs once: it sets phase 3, ends MtTrace-T2, prints the T2 timing
 * log through HPPerfLogger and begins MtTrace-T3. The trace calls reach android.os.Trace by
 * reflection and run only when isTraceEnabled, while the phase change happens either way.
 */
package com.sankuai.kga.perf;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.AppStateUtils;
import com.sankuai.kga.util.MainThreadUtil;

public final class SysTraceTracer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Once-only guards; volatile makes a flag set on one thread visible to later calls on other
     * threads.
     */
    public static volatile boolean t1Started;
    public static volatile boolean t2Started;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8164745539002986546L);
        t1Started = false;
        t2Started = false;
    }

    public static void startT1() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4234587)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4234587);
            return;
        }
        // A repeat call returns here, so the phase is set and the sections are switched at most
        // once per process.
        if (t1Started) {
            return;
        }
        t1Started = true;
        // Set before the trace gate, so the phase advances even with tracing off.
        com.meituan.android.aurora.AuroraLauncher.setPhase(2);
        if (!isTraceEnabled()) {
            return;
        }
        try {
            // asyncTraceEnd is found by its (long, String, int) signature; it closes the section
            // named "MtTrace-T1" with cookie 123454321.
            Class.forName("android.os.Trace").getDeclaredMethod("asyncTraceEnd", Long.TYPE, String.class, Integer.TYPE).invoke(null, 4096L, "MtTrace-T1", 123454321);
        } catch (Exception e) {
            MainThreadUtil.logFormatted("TSysTracer", "t1SysTraceEnd class invoke error:" + e.getMessage());
        }
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        // A second patch point: a patch here replaces only the T2 begin step, after T1 has already
        // been ended.
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect3, 15550522)) {
            PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect3, 15550522);
            return;
        }
        try {
            // Begins MtTrace-T2 with cookie 987656789, the same name and cookie pair that finishT2
            // uses to end it.
            Class.forName("android.os.Trace").getDeclaredMethod("asyncTraceBegin", Long.TYPE, String.class, Integer.TYPE).invoke(null, 4096L, "MtTrace-T2", 987656789);
        } catch (Exception e2) {
            MainThreadUtil.logFormatted("TSysTracer", "t2SysTraceStart class invoke error:" + e2.getMessage());
        }
    }

    public static void finishT2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14594135)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14594135);
            return;
        }
        // Guarded by t2Started, which only this method sets.
        if (t2Started) {
            return;
        }
        t2Started = true;
        com.meituan.android.aurora.AuroraLauncher.setPhase(3);
        if (!isTraceEnabled()) {
            return;
        }
        try {
            Class.forName("android.os.Trace").getDeclaredMethod("asyncTraceEnd", Long.TYPE, String.class, Integer.TYPE).invoke(null, 4096L, "MtTrace-T2", 987656789);
        } catch (Exception e) {
            MainThreadUtil.logFormatted("TSysTracer", "t2SysTraceEnd class invoke error:" + e.getMessage());
        }
        // Runs only when tracing is enabled, since the gate above returns first; printT2TimeLog
        // then also checks its own enableLog.
        HPPerfLogger.t2Log.setStartTime(SystemClock.elapsedRealtime());
        HPPerfLogger.printT2TimeLog();
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect3, 3342151)) {
            PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect3, 3342151);
            return;
        }
        try {
            // Begins MtTrace-T3 with cookie 934283691 once T2 has ended; a failure is logged the
            // same way as above.
            Class.forName("android.os.Trace").getDeclaredMethod("asyncTraceBegin", Long.TYPE, String.class, Integer.TYPE).invoke(null, 4096L, "MtTrace-T3", 934283691);
        } catch (Exception e2) {
            MainThreadUtil.logFormatted("TSysTracer", "t3SysTraceStart class invoke error:" + e2.getMessage());
        }
    }

    public static boolean isTraceEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Evaluated on every call, unlike HPPerfLogger.enableLog, which caches the same check at
        // class load.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6107286) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6107286)).booleanValue() : AppStateUtils.isNotCompatible();
    }
}
