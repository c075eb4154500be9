/*
 * Runs a startup sequence for metrics: it obtains the shared MiscMonitor, registers it with the
 * MetricsRuntime singleton paired with a new MetricsCallback, initialises the runtime with the
 * stored context, then logs uptime and device build fields. Registration is done before init is
 * called.
 */
package com.meituan.metrics;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.dianping.networklog.Logan;
import com.meituan.android.common.metricx.utils.MetricsLogger;
import com.meituan.metrics.callback.MetricsCallback;
import com.meituan.miscmonitor.MiscMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

public final class StartupLogTask implements Runnable {

    public final Context context;
    public StartupLogTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        MetricsRuntime runtime = MetricsRuntime.getInstance();
        Object[] noArgs = new Object[0];
        ChangeQuickRedirect monitorRedirect = MiscMonitor.changeQuickRedirect;
        MiscMonitor monitor;
        // When PatchProxy reports support for this static call, the monitor comes from the
        // dispatched result instead of the shared instance.
        if (PatchProxy.isSupport(noArgs, null, monitorRedirect, 12050165)) {
            monitor = (MiscMonitor) PatchProxy.accessDispatch(noArgs, null, monitorRedirect, 12050165);
        } else {
            // lazily create the shared monitor (double-checked locking)
            if (MiscMonitor.instance == null) {
                synchronized (MiscMonitor.class) {
                    if (MiscMonitor.instance == null) {
                        MiscMonitor.instance = new MiscMonitor();
                    }
                }
            }
            monitor = MiscMonitor.instance;
        }
        MetricsCallback callback = new MetricsCallback();
        // Throws NullPointerException here if getInstance returned null, before anything is
        // registered.
        Objects.requireNonNull(runtime);
        Object[] registerArgs = {monitor, callback};
        ChangeQuickRedirect runtimeRedirect = MetricsRuntime.changeQuickRedirect;
        // A dispatched registration takes the place of the put below, and its boolean result is
        // discarded.
        if (PatchProxy.isSupport(registerArgs, runtime, runtimeRedirect, 14624544)) {
            ((Boolean) PatchProxy.accessDispatch(registerArgs, runtime, runtimeRedirect, 14624544)).booleanValue();
        } else if (monitor != null) {
            // A null monitor is skipped, so the registry never gets a null key from this task.
            runtime.monitorRegistry.put(monitor, callback);
        }

        MetricsRuntime.getInstance().init(context);

        // Uptime is logged in whole seconds because integer division truncates, so 125900 ms logs
        // as 125.
        Logan.w("uptime seconds: " + SystemClock.uptimeMillis() / 1000, 3, new String[]{"Metrics.Metrics"});
        MetricsLogger.log("Metrics.Metrics", "Build.MANUFACTURER: " + Build.MANUFACTURER);
        MetricsLogger.log("Metrics.Metrics", "Build.DEVICE: " + Build.DEVICE);
        MetricsLogger.log("Metrics.Metrics", "Build.PRODUCT: " + Build.PRODUCT);
        MetricsLogger.log("Metrics.Metrics", "Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
    }
}
