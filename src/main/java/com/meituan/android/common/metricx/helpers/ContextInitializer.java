/*
 * Keeps one process-wide application context and, on the first init with a usable application
 * context, starts MetricsConfig, AppStatusMonitor and ApplicationHelper. The patch dispatch can
 * take over either the whole method or only the subsystem start-up. getContext serves the
 * application context once set, or whatever fallback an earlier init stored.
 */
package com.meituan.android.common.metricx.helpers;

import android.app.Application;
import android.content.Context;

import com.meituan.metrics.MetricsConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ContextInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context appContext;
    public Context fallbackContext;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-602171969507010800L);
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is built
     * lazily without explicit locking.
     */
    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static ContextInitializer instance = new ContextInitializer();
    }

    public final void init(Context context) {
        // Robust hotfix dispatch
        Object[] args = {context};
        ChangeQuickRedirect redirect = ContextInitializer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12221441)) {
            PatchProxy.accessDispatch(args, this, redirect, 12221441);
            return;
        }
        // Only the first successful call does work: once appContext is set, later calls return
        // without touching any state.
        if (context != null && appContext == null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                if (appContext == null) {
                    Object[] initArgs = {applicationContext};
                    ChangeQuickRedirect initRedirect = ContextInitializer.changeQuickRedirect;
                    if (PatchProxy.isSupport(initArgs, this, initRedirect, 12629238)) {
                        PatchProxy.accessDispatch(initArgs, this, initRedirect, 12629238);
                    } else if (applicationContext instanceof Application) {
                        MetricsConfig.getInstance().init();
                        AppStatusMonitor.getInstance().init((Application) applicationContext);
                        ApplicationHelper.getInstance().init(applicationContext);
                    }
                }
                // appContext is set even when the subsystems were not started, so a
                // non-Application context still ends all later initialisation.
                appContext = applicationContext;
                this.fallbackContext = applicationContext;
            } else {
                // With no application context, the given context is kept only as a fallback;
                // appContext stays null, so a later call can still complete the setup.
                this.fallbackContext = context;
            }
        }
    }

    public static ContextInitializer getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns null only if init was never called with a non-null context.
     */
    public final Context getContext() {
        Context context = this.appContext;
        return context == null ? fallbackContext : context;
    }
}
