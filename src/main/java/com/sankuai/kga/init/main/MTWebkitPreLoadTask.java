/*
 * Background task that calls MTWebViewManager.preLoad once the task named "MTWebkitInit" has run,
 * so preloading follows MTWebViewManager.init and its MTWebkitEnvProvider. The task registers its
 * own name as "MTWebkitPreLoad", which differs from the class name, so any task that depends on it
 * must use that exact string.
 */
package com.sankuai.kga.init.main;

import android.app.Application;

import com.meituan.mtwebkit.internal.MTWebViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class MTWebkitPreLoadTask extends com.meituan.android.aurora.BackgroundTask {
    /**
     * Robust patch hook checked at the start of each method. A patch for a method's number
     * replaces that method's body or return value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.android.aurora.BackgroundTask
    public final List<String> dependencyNames() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13736152)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13736152);
        }
        // This string must match the name passed to MTWebkitInit's constructor exactly.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("MTWebkitInit");
        return arrayList;
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2829257411493379519L);
    }

    public MTWebkitPreLoadTask() {
        super("MTWebkitPreLoad");
        Object[] objArr = {"MTWebkitPreLoad"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12548604)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12548604);
        }
    }

    @Override // com.meituan.android.aurora.BackgroundTask
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When Robust has a patch for this method, the patch runs instead of MTWebViewManager.preLoad().
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8564799)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8564799);
        } else {
            MTWebViewManager.preLoad();
        }
    }
}
