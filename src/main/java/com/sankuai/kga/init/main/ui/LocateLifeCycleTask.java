/*
 * Background task whose only work is registering a LocateLifeCycleCallbacks on the Application, so
 * location code receives foreground and background switches.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LocateLifeCycleTask extends com.meituan.android.aurora.BackgroundTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8253997843498272416L);
    }

    public LocateLifeCycleTask() {
        super("LocateLifeCycleTask");
        // A patch installed in changeQuickRedirect redirects the constructor body; the execute
        // method below uses the same guard pattern.
        if (PatchProxy.isSupport(new Object[]{"LocateLifeCycleTask"}, this, changeQuickRedirect, 4288250)) {
            PatchProxy.accessDispatch(new Object[]{"LocateLifeCycleTask"}, this, changeQuickRedirect, 4288250);
            return;
        }
    }

    @Override
    public final void execute(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 2439836)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 2439836);
            return;
        }
        application.registerActivityLifecycleCallbacks(new LocateLifeCycleCallbacks());
    }
}
