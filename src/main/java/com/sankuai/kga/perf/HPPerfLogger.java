/*
 * Prints a JSON map of T2 phase timings to standard output, but only when
 * AppStateUtils.isNotCompatible() was true at class load. SysTraceTracer.finishT2 stores a time in
 * t2Log and then calls printT2TimeLog. The map has nine named phases: all are zero except
 * viewRender and t2Total, which both carry t2Log.startTime. The Gson instance is created on the
 * first logged print and reused afterwards.
 */
package com.sankuai.kga.perf;

import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.AppStateUtils;

import java.util.HashMap;
import java.util.Map;

@Keep
public class HPPerfLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Gson gson;
    /**
     * Set once in the static initializer; later changes in AppStateUtils do not affect it.
     */
    public static boolean enableLog;
    public static final T2Timer t2Log;

    /**
     * Holds one timestamp, written through setStartTime; the single static t2Log instance is
     * shared by every caller.
     */
    public static final class T2Timer {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long startTime;

        public final void setStartTime(long startTime) {
            Object[] objArr = {new Long(startTime)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9386669)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9386669);
            } else {
                this.startTime = startTime;
            }
        }
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7157761340897716531L);
        enableLog = AppStateUtils.isNotCompatible();
        t2Log = new T2Timer();
    }

    public static void printT2TimeLog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8897425)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8897425);
            return;
        }
        if (!enableLog) {
            return;
        }
        // Built on the first logged print, so no Gson is created when logging is off.
        if (gson == null) {
            gson = new Gson();
        }
        // Per-phase T2 timings; only the view render phase carries a measured value
        Map map;
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect3 = T2Timer.changeQuickRedirect;
        // A patch on this step can supply the whole map in place of the values built below.
        if (PatchProxy.isSupport(objArr2, t2Log, changeQuickRedirect3, 9955848)) {
            map = (Map) PatchProxy.accessDispatch(objArr2, t2Log, changeQuickRedirect3, 9955848);
        } else {
            // Subtracting zero leaves startTime as it is. With finishT2 storing elapsedRealtime,
            // for example 734210, both viewRender and t2Total print as 734210.
            long viewRender = t2Log.startTime - 0L;
            HashMap<String, Long> funcTimes = new HashMap<>();
            map = funcTimes;
            funcTimes.put("beforeMainActivityCreate", 0L);
            funcTimes.put("mainActivityCreate", 0L);
            funcTimes.put("mainActivityStart", 0L);
            funcTimes.put("mainActivityResume", 0L);
            funcTimes.put("homepageMbcFragmentResume", 0L);
            funcTimes.put("viewRender", viewRender);
            funcTimes.put("onInitData", 0L);
            funcTimes.put("waitCacheData", 0L);
            funcTimes.put("t2Total", viewRender);
        }
        // Prints one line such as T2AllFuncTime:{...}; key order follows HashMap iteration and is
        // not fixed.
        System.out.println("T2AllFuncTime:" + gson.toJson(map));
    }
}
