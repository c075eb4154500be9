/*
 * Startup task named "HotFixTask", depending on "HotFixAsyncTask", that initialises Robust hot
 * patching with KgaRobustParamsProvider. A static counter, read and incremented under the class
 * lock, lets only the first unpatched call do the init. Later calls return without effect.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.assistant.report.Robust;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class HotFixTask extends com.meituan.android.aurora.Task {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Incremented by each unpatched pass through the first-init check and never reset.
     */
    public static AtomicInteger initCounter;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4500748884536899175L);
        initCounter = new AtomicInteger(0);
    }

    @Override
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16467334)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16467334);
            return;
        }
        synchronized (HotFixTask.class) {
            Object[] objArr2 = {application};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect3, 804096)) {
                PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect3, 804096);
            } else {
                boolean firstInit = true;
                // Only the first call initializes Robust
                synchronized (HotFixTask.class) {
                    Object[] objArr3 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr3, null, changeQuickRedirect4, 13440335)) {
                        firstInit = (Boolean) PatchProxy.accessDispatch(objArr3, null, changeQuickRedirect4, 13440335);
                    } else if (initCounter.addAndGet(1) > 1) {
                        firstInit = false;
                    }
                }
                if (firstInit) {
                    Robust.init(application, new KgaRobustParamsProvider());
                }
            }
        }
    }

    @Override
    public final List<String> dependencyNames() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1770935)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1770935);
        }
        ArrayList<String> list = new ArrayList<>(1);
        list.add("HotFixAsyncTask");
        return list;
    }

    public HotFixTask() {
        // The patch check runs after super, so the task name is always "HotFixTask".
        super("HotFixTask");
        Object[] objArr = {"HotFixTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16639603)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16639603);
        }
    }
}
