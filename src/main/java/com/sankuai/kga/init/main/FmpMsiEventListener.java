/*
 * Handles the "com.sankuai.kga.msievent.fmp" event that MSIEventTask registers. While the cold
 * start tracker is ready, it snapshots the recorded launch steps and marks the end type as fmp if
 * none was set. It then logs the launch points, passes the snapshot to the guarded cold start
 * report and then reports home metrics. Every call then logs the tracker state and shows a toast
 * in isNotCompatible mode. It also asks AuroraIdleStarter to start if idle, and finally removes
 * itself from the fmp key.
 */
package com.sankuai.kga.init.main;

import com.google.gson.JsonObject;
import com.meituan.android.aurora.AuroraReporter;
import com.meituan.msc.common.utils.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.init.AuroraIdleStarter;
import com.sankuai.kga.init.ColdStartTracker;
import com.sankuai.kga.perf.ColdStartMetrics;
import com.sankuai.kga.user.UserManager;
import com.sankuai.kga.util.AppStateUtils;
import com.sankuai.kga.util.KgaLogger;

import java.util.HashMap;

public final class FmpMsiEventListener implements com.meituan.msi.event.EventListener {
    @Override // com.meituan.msi.event.EventListener
    public final void onEvent(String str, String str2, JsonObject jsonObject) {
        // When the tracker is not ready, the whole reporting block is skipped, and only the
        // logging, toast, idle start and removal below run.
        if (ColdStartTracker.getInstance().isReady()) {
            ColdStartTracker tracker = ColdStartTracker.getInstance();
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ColdStartTracker.changeQuickRedirect;
            // A patch of this tracker method replaces the whole snapshot-and-report block,
            // including reportFromHome.
            if (PatchProxy.isSupport(objArr, tracker, changeQuickRedirect, 2144888)) {
                PatchProxy.accessDispatch(objArr, tracker, changeQuickRedirect, 2144888);
            } else {
                HashMap map;
                // Snapshot of the recorded launch steps
                synchronized (tracker) {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = ColdStartTracker.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, tracker, changeQuickRedirect2, 3983731)) {
                        map = (HashMap) PatchProxy.accessDispatch(objArr2, tracker, changeQuickRedirect2, 3983731);
                    } else {
                        // Because this is a copy, later changes to cache never reach map,
                        // and end_type is set on the copy only.
                        map = new HashMap(tracker.cache);
                    }
                }
                // A null end_type means no earlier step closed the launch. In that case this event
                // closes it as fmp and logs app_LaunchCompleted before home_fmp.
                if (map.get("end_type") == null) {
                    map.put("end_type", "fmp");
                    tracker.trackLog("app_LaunchCompleted");
                }
                tracker.trackLog("home_fmp");
                // The cold start is reported only once
                synchronized (tracker) {
                    Object[] objArr3 = {map};
                    ChangeQuickRedirect changeQuickRedirect3 = ColdStartTracker.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr3, tracker, changeQuickRedirect3, 7339445)) {
                        PatchProxy.accessDispatch(objArr3, tracker, changeQuickRedirect3, 7339445);
                    } else {
                        // counter is static, so the limit holds per process. The check and the
                        // increment happen under the tracker lock, and the nested synchronized on
                        // the same object is reentrant.
                        int count = ColdStartTracker.counter;
                        // Example: with counter at 0, this call raises it to 1 and reports. A
                        // later call finds 1 and skips the report.
                        if (count < 1) {
                            ColdStartTracker.counter = count + 1;
                            // The login status is read at report time, not at launch, and is added
                            // only to the map being reported.
                            map.put("login", UserManager.getInstance().getLoginStatus());
                            com.meituan.metrics.Metrics.getInstance().reportColdStart(map);
                            synchronized (tracker) {
                                tracker.ready = false;
                            }
                            KgaLogger.logInfo("raptor_cold",
                                    "count: " + ColdStartTracker.counter + "onFirstRender_recordLaunchStep: "
                                    + map.toString());
                        }
                    }
                }
                // Runs whether or not the guarded report above was sent, as long as no patch took
                // over the block.
                ColdStartMetrics.getInstance().reportFromHome();
            }
        }
        StringBuilder message = new StringBuilder("MsiEvent receive FMP, isFirst: ");
        // isReady is queried again here after the report block, rather than reusing the result
        // checked at the top.
        message.append(ColdStartTracker.getInstance().isReady());
        message.append(" isAbandon:");
        message.append(AuroraReporter.abandoned);
        KgaLogger.logInfo("raptor_cold", message.toString());
        if (AppStateUtils.isNotCompatible()) {
            // The elapsed time is shown only when AppStateUtils.isNotCompatible is true, the same
            // flag that turns on WebView debugging in MSCTask.
            ToastUtils.show("FMP: " + ColdStartTracker.getInstance().getElapsedTime());
        }
        AuroraIdleStarter.getInstance().startIfIdle();
        // The key must match the one MSIEventTask passed to addListener so that this listener
        // object is found and removed.
        com.meituan.msi.EventDispatchHelper.removeListener("com.sankuai.kga.msievent.fmp", this);
    }
}
