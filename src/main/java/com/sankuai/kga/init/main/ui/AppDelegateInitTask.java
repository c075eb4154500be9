/*
 * Startup task, a plain Task rather than a BackgroundTask, that ends the process when the
 * application has no resources and otherwise installs a NetworkConfigImpl, built from the
 * application and its UserCenter, through com.sankuai.network.a.a.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;

import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AppDelegateInitTask extends com.meituan.android.aurora.Task {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8236969020176377712L);
    }

    @Override // com.meituan.android.aurora.Task
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10314178)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10314178);
        } else if (application.getResources() == null) {
            System.exit(0);
        } else {
            // A second patch check, separate from the one above, lets a patch replace only the
            // network setup while the resources check still runs unpatched.
            Object[] objArr2 = {application};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 11003735)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 11003735);
                return;
            }
            UserCenter userCenter = UserCenter.getInstance(application);
            // The UserCenter instance is fetched once and held by NetworkConfigImpl, which reads
            // login state and tokens from it on each token and header call.
            com.sankuai.network.a.a(new NetworkConfigImpl(application, userCenter));
        }
    }

    public AppDelegateInitTask() {
        super("AppDelegateTask");
        Object[] objArr = {"AppDelegateTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15098585)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15098585);
        }
    }
}
