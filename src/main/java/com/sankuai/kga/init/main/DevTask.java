/*
 * Background startup task that runs a new DevToolInitializer on the application after the task
 * named "BaseConfigAsyncTask". The constructor registers the name "DevTask", and dependencyNames
 * returns the names of the tasks this one waits for.
 */
package com.sankuai.kga.init.main;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.dev.DevToolInitializer;

import java.util.ArrayList;
import java.util.List;

public final class DevTask extends com.meituan.android.aurora.BackgroundTask {
    /**
     * Robust patch hook. When isSupport finds a patch for a method's number, the patch runs or
     * returns in place of that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1827937723907904404L);
    }

    @Override // com.meituan.android.aurora.BackgroundTask
    public final List<String> dependencyNames() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7120226)) {
            // A patch can replace the whole dependency list by returning its own List.
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7120226);
        }
        // A fresh list is built on each call, so a caller that modifies it does not affect later
        // calls.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("BaseConfigAsyncTask");
        return arrayList;
    }

    public DevTask() {
        super("DevTask");
        Object[] objArr = {"DevTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7154779)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7154779);
        }
    }

    @Override // com.meituan.android.aurora.BackgroundTask
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14355318)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14355318);
        } else {
            // A new initializer is created on each execute call, and this task keeps no reference
            // to it.
            new DevToolInitializer().init(application);
        }
    }
}
