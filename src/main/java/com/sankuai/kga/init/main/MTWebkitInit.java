/*
 * Startup task that initialises MTWebViewManager with a new MTWebkitEnvProvider built from the
 * application, which gives MTWebView the user, city, channel and UUID values. MTWebkitPreLoadTask
 * lists this task's name, "MTWebkitInit", as its dependency, so preloading comes after this
 * initialisation.
 */
package com.sankuai.kga.init.main;

import android.app.Application;

import com.meituan.mtwebkit.internal.MTWebViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTWebkitInit extends com.meituan.android.aurora.Task {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-5002710478516634062L);
    }

    public MTWebkitInit() {
        super("MTWebkitInit");
        Object[] objArr = {"MTWebkitInit"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14762726)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14762726);
        }
    }

    @Override // com.meituan.android.aurora.Task
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11533605)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11533605);
        } else {
            // The provider reads its values on demand, so data set after init, such as a late
            // UUID, is still returned.
            MTWebViewManager.init(new MTWebkitEnvProvider(application));
        }
    }
}
