/*
 * Background startup task that calls TTE.warmUp with the application when executed, unless a patch
 * takes over the call.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.tte.TTE;

public final class TTEWarmUpTask extends com.meituan.android.aurora.BackgroundTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-370060601460137200L);
    }

    @Override
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5340762)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5340762);
        } else {
            TTE.warmUp(application);
        }
    }

    public TTEWarmUpTask() {
        // The task is registered under "TTEAsyncTask", not its class name; that string is what
        // another task's dependencyNames() must use, and the patch check runs only after
        // super(...) has received it.
        super("TTEAsyncTask");
        Object[] objArr = {"TTEAsyncTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8021652)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8021652);
        }
    }
}
