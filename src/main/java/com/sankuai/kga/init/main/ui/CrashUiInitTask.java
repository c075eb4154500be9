/*
 * Startup task whose execute() makes a single call, com.meituan.snare.l.j().l(), without using the
 * application argument.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Startup task "CrashUITask". A patch for execute() replaces the only call it makes.
 */
public final class CrashUiInitTask extends com.meituan.android.aurora.Task {
    /**
     * Patch hook shared by the PatchProxy checks in the constructor and in execute(); while they
     * report no patch, both run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-5329610179099526771L);
    }

    public CrashUiInitTask() {
        // Registered as "CrashUITask", the name another task's dependencyNames() must match
        // exactly, including case.
        super("CrashUITask");
        Object[] objArr = {"CrashUITask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5785922)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5785922);
        }
    }

    @Override // com.meituan.android.aurora.Task
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2024675)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2024675);
        } else {
            com.meituan.snare.l.j().l();
        }
    }
}
