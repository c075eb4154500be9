/*
 * Runs a timed health check over the MSI event bus. startHealthCheck publishes "msc_health_check"
 * and posts a timeout on a main-thread handler. A reply on "msc_health_res", caught by the
 * listener that register adds, removes that timeout. If no reply arrives within timeoutMs, the
 * timeout logs and reports a failure and, when recreateOnFail is set, recreates the activity. The
 * shared INSTANCE holds the pending timeout, so the listener must be registered before a check for
 * a reply to cancel it.
 */
package com.sankuai.kga.perf;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.EventDispatchHelper;
import com.meituan.msi.event.EventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.KgaMainMSCActivity;
import com.sankuai.kga.util.KgaLogger;

public final class HealthCheckManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final HealthCheckManager INSTANCE;
    /**
     * Both flags start false and are not set in this class; while enabled is false,
     * startHealthCheck only cancels a pending timeout.
     */
    public boolean enabled;
    public boolean recreateOnFail;
    /**
     * Milliseconds to wait for a reply, 2000 by default.
     */
    public int timeoutMs;
    /**
     * Bound to the main looper, so the timeout, and with it activity.recreate(), runs on the UI
     * thread.
     */
    public Handler handler;
    /**
     * The pending timeout, or null when none is scheduled; it is cleared by a reply, by
     * cancelTimeout, and at the start of every check.
     */
    public Runnable healthCheckTimeout;
    public EventListener listener;
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2435114820281847819L);
        INSTANCE = new HealthCheckManager();
    }

    public HealthCheckManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3721209)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3721209);
            return;
        }
        this.enabled = false;
        this.recreateOnFail = false;
        this.timeoutMs = 2000;
        this.handler = new Handler(Looper.getMainLooper());
        this.listener = new EventListener() {
            @Override
            public final void onEvent(String str, String str2, JsonObject jsonObject) {
                KgaLogger.logInfo("HealthyCheckManager", "Received health check response: " + jsonObject.toString());
                HealthCheckManager healthCheckManager = HealthCheckManager.this;
                Runnable runnable = healthCheckManager.healthCheckTimeout;
                if (runnable != null) {
                    // Removing and nulling the runnable stops the failure path; a reply that
                    // arrives after the timeout already ran just logs.
                    healthCheckManager.handler.removeCallbacks(runnable);
                    HealthCheckManager.this.healthCheckTimeout = null;
                }
            }
        };
    }

    public final void cancelTimeout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1904076)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1904076);
            return;
        }
        Runnable runnable = this.healthCheckTimeout;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
            this.healthCheckTimeout = null;
        }
    }

    public final void startHealthCheck(final KgaMainMSCActivity kgaMainMSCActivity) {
        Object[] objArr = {kgaMainMSCActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 768674)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 768674);
            return;
        }
        // Cancelling first keeps at most one timeout pending, even when checks are started back to
        // back.
        cancelTimeout();
        HealthCheckManager healthCheckManager = INSTANCE;
        // When disabled, the method ends here, having only cancelled the old timeout.
        if (healthCheckManager.enabled) {
            com.meituan.android.common.babel.a.f(new Log.Builder("").tag("KGA_MSC_CHECK_START").generalChannelStatus(true).build());
            this.healthCheckTimeout = new Runnable() {
                @Override
                public final void run() {
                    KgaLogger.logWarning("HealthyCheckManager","Health check timeout, calling checkMSCHealthFail");
                    com.meituan.android.common.babel.a.f(new Log.Builder("").tag("KGA_MSC_CHECK_FAIL").generalChannelStatus(true).build());
                    KgaLogger.logInfo("KGA_MSC_CHECK_FAIL", "HealthyCheckManager health check failed, try recreated activity");
                    // Without recreateOnFail the failure is only logged and reported; with it,
                    // recreate() is requested and then skipNextResume is set on the activity.
                    if (HealthCheckManager.this.recreateOnFail) {
                        kgaMainMSCActivity.recreate();
                        kgaMainMSCActivity.skipNextResume = true;
                    }
                }
            };
            KgaLogger.logInfo("HealthyCheckManager","Performing MSC health check");
            JsonObject jsonObject = new JsonObject();
            // The payload carries the send time in epoch milliseconds and a fixed source name.
            jsonObject.addProperty("timestamp", Long.valueOf(System.currentTimeMillis()));
            jsonObject.addProperty("source", "KgaMainMSCActivity");
            // The timeout is posted before the event is published, so a reply delivered
            // synchronously during publishEvent still finds the runnable to remove.
            this.handler.postDelayed(this.healthCheckTimeout, healthCheckManager.timeoutMs);
            EventDispatchHelper.publishEvent("msc_health_check", "kga", jsonObject);
        }
    }

    public static HealthCheckManager getInstance() {
        return INSTANCE;
    }

    public final void register() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7692904)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7692904);
        } else {
            // The same listener object is added here and removed in unregister, so unregister
            // detaches exactly what register attached.
            EventDispatchHelper.addListener("msc_health_res", this.listener);
        }
    }

    public final void unregister() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1426572)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1426572);
        } else {
            EventDispatchHelper.removeListener("msc_health_res", this.listener);
        }
    }
}
