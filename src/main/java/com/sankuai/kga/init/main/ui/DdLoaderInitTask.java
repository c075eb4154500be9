/*
 * Startup task that, when executed, initializes DDLoader with the application and a new
 * LoaderConfigImpl, whose getters read channel, city, user and uuid from shared state each time
 * DDLoader asks for them.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DdLoaderInitTask extends com.meituan.android.aurora.Task {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(5332094111744129354L);
    }

    public DdLoaderInitTask() {
        // Registered as "DDLoaderTask"; this class does not override dependencyNames(), so nothing
        // here orders it after the tasks that fill KgaBaseConfig.
        super("DDLoaderTask");
        Object[] objArr = {"DDLoaderTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10965178)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10965178);
        }
    }

    @Override // com.meituan.android.aurora.Task
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6925425)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6925425);
        } else {
            com.meituan.met.mercury.load.core.DDLoader.init(application, new LoaderConfigImpl(application));
        }
    }
}
