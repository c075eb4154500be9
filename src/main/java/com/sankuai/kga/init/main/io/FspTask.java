/*
 * Background task that starts Weaver with an MscShell and an FspConfig, after the tasks named
 * HornTask and ServiceLoaderAsyncTask. The dependency list is rebuilt on each call, and both
 * methods can be taken over by a PatchProxy replacement.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * fsp 加载
 */
public final class FspTask extends com.meituan.android.aurora.BackgroundTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8692535647507477300L);
    }

    public FspTask() {
        super("FspTask");
        Object[] objArr = {"FspTask"};
        ChangeQuickRedirect changeQuickRedirect = FspTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1046562)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1046562);
        }
    }

    @Override
    public final List<String> dependencyNames() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FspTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10394369)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10394369);
        }
        // Capacity 1 is only a starting size; the list grows to hold both names.
        ArrayList<String> arrayList = new ArrayList<>(1);
        arrayList.add("HornTask");
        arrayList.add("ServiceLoaderAsyncTask");
        return arrayList;
    }

    @Override
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect = FspTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13540846)) {
            // The else branch takes the place of an early return: when a replacement is present,
            // WeaverInitializer.init is not called.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13540846);
        } else {
            com.meituan.android.common.weaver.impl.WeaverInitializer.init(application, new com.meituan.android.common.weaver.shell.msc.MscShell(),
                    new FspConfig());
        }
    }
}
