/*
 * Each time the app comes to the foreground, the current day is recorded as a usage day in the
 * "mtplatform_cipsMetrics" storage. The storage work runs on a separately started named thread, so
 * the lifecycle callback returns at once. The constructor keeps the application context, which
 * that thread later uses to open the storage. Background transitions do nothing.
 */
package com.meituan.android.cipstoragemetrics;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.Lifecycle.ForegroundListener;

public final class MetricsLifecycleReporter implements ForegroundListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    public MetricsLifecycleReporter(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 9869644)) {
            PatchProxy.accessDispatch(params, this, redirect, 9869644);
        } else {
            // Keeping the application context rather than the caller's stops this long-lived
            // listener from holding an activity alive.
            this.context = context.getApplicationContext();
        }
    }

    @Override // com.sankuai.meituan.Lifecycle.ForegroundListener
    public final void onForeground() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 3441081)) {
            PatchProxy.accessDispatch(params, this, redirect, 3441081);
        } else {
            Jarvis.newThread("mtplatform_cipsMetrics", new Runnable() {
                @Override
                public final void run() {
                    // Any failure while opening storage or recording is caught and dropped, so the
                    // metrics thread cannot crash the app.
                    try {
                        CIPStorageCenter storage = CIPStorageCenter.instance(MetricsLifecycleReporter.this.context, "mtplatform_cipsMetrics");
                        UsageFrequencyRecorder.recordDay(storage, System.currentTimeMillis());
                    } catch (Throwable ignored) {
                    }
                }
            }).start();
        }
    }

    @Override // com.sankuai.meituan.Lifecycle.ForegroundListener
    public final void onBackground() {
    }
}
