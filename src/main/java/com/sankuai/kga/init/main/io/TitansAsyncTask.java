/*
 * Background startup task that, when executed, notifies Titans that the app's first page has
 * finished rendering and then initializes ClipboardController, both with the application.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.Titans;

public final class TitansAsyncTask extends com.meituan.android.aurora.BackgroundTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4282408167238650203L);
    }

    @Override
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15906401)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15906401);
            return;
        }
        // The two calls run in sequence on the same thread, so if the Titans call throws,
        // ClipboardController is never initialized.
        Titans.getInstance().onAppFirstPageRenderEnd(application);
        com.meituan.android.clipboard.ClipboardController.init(application);
    }

    public TitansAsyncTask() {
        // Registered under the name "TitansxAsyncTask", spelled as it stands; another task must
        // use that exact string to depend on it.
        super("TitansxAsyncTask");
        Object[] objArr = {"TitansxAsyncTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4291589)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4291589);
        }
    }
}
