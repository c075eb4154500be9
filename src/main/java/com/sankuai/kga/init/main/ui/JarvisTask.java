/*
 * Task that initialises the Jarvis library, whose newCachedThreadPool HwuiBugfixTask uses, by
 * calling Jarvis.init() when it runs.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

public final class JarvisTask extends com.meituan.android.aurora.Task {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4305425451039765452L);
    }

    public JarvisTask() {
        super("JarvisTask");
        // A patch installed in changeQuickRedirect takes over this call, and the original body is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{"JarvisTask"}, this, changeQuickRedirect, 722151)) {
            PatchProxy.accessDispatch(new Object[]{"JarvisTask"}, this, changeQuickRedirect, 722151);
            return;
        }
    }

    @Override
    public final void execute(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 1695355)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 1695355);
            return;
        }
        Jarvis.init();
    }
}
