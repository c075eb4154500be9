/*
 * Startup task that asks the UUID library for a UUID and hands the result to a new
 * BaseConfigUuidListener, which stores it in KgaBaseConfig. The constructor gives the task the
 * name "BaseConfigTask".
 */
package com.sankuai.kga.init.main;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;

public final class BaseConfigTask extends com.meituan.android.aurora.Task {
    /**
     * Robust patch hook that each method below checks first. The method's own body runs only when
     * PatchProxy.isSupport reports no patch for that method's number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(6546771555144983818L);
    }

    public BaseConfigTask() {
        super("BaseConfigTask");
        Object[] objArr = {"BaseConfigTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5243397)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5243397);
        }
    }

    @Override // com.meituan.android.aurora.Task
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4431058)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4431058);
        } else {
            // The UUID comes back only through the listener's notify callback. Nothing is returned
            // here, and this task keeps no reference to the listener.
            GetUUID.getInstance().getSyncUUID(application, new BaseConfigUuidListener());
        }
    }
}
