/*
 * Startup task that initializes the Pike SDK through PikeGlobal.init. It passes the Application,
 * the constant 644 and a PikeUnionIdSupplier, which returns the device UUID each time Pike asks
 * for the union id.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Startup task named "PikeTask". When PatchProxy reports a patch for the constructor or execute(), the
 * patch runs instead of the body.
 */
public final class PikeInitTask extends com.meituan.android.aurora.Task {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // The static initializer reports this class's id to PaladinReporter once, when the class
        // is first loaded.
        com.meituan.android.paladin.PaladinReporter.reportId(8398127363964250950L);
    }

    public PikeInitTask() {
        // The call to super must come first, so the patch check only runs after the base Task has
        // already been named.
        super("PikeTask");
        Object[] objArr = {"PikeTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9554974)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9554974);
        }
    }

    @Override // com.meituan.android.aurora.Task
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15503336)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15503336);
        } else {
            com.dianping.sdk.pike.PikeGlobal.init(application, 644, new PikeUnionIdSupplier(application));
        }
    }
}
