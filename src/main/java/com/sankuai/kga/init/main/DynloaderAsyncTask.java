/*
 * Background task that configures and starts the dynamic loader after the task named
 * "DDLoaderTask". execute first sets debug mode from AppStateUtils.isNotCompatible and then
 * enables downloading. Next it calls setup with the application context and a
 * DynloaderConfigProvider, which supplies the channel, UUID, user id and version name. It calls
 * finishInit last, so setup always comes before finishInit.
 */
package com.sankuai.kga.init.main;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.AppStateUtils;

import java.util.ArrayList;
import java.util.List;

public final class DynloaderAsyncTask extends com.meituan.android.aurora.BackgroundTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7526268556098917804L);
    }

    @Override // com.meituan.android.aurora.BackgroundTask
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14744428)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14744428);
            // This explicit return skips all four loader calls when a patch handles the method.
            return;
        }
        // Debug mode follows the same flag that MSCTask uses to turn on WebView content debugging.
        com.meituan.android.loader.impl.LoaderInitializer.setDebug(AppStateUtils.isNotCompatible());
        com.meituan.android.loader.impl.LoaderInitializer.enableDownload();
        // The application context is passed in, not the Application itself. The provider is new on
        // each run, and its getters read KgaBaseConfig at call time.
        com.meituan.android.loader.impl.LoaderInitializer.setup(application.getApplicationContext(), new DynloaderConfigProvider());
        com.meituan.android.loader.impl.LoaderInitializer.finishInit();
    }

    @Override // com.meituan.android.aurora.BackgroundTask
    public final List<String> dependencyNames() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3416790)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3416790);
        }
        // Capacity 1 matches the single dependency name.
        ArrayList<String> arrayList = new ArrayList<>(1);
        arrayList.add("DDLoaderTask");
        return arrayList;
    }

    public DynloaderAsyncTask() {
        super("DynloaderAsyncTask");
        Object[] objArr = {"DynloaderAsyncTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12356974)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12356974);
        }
    }
}
