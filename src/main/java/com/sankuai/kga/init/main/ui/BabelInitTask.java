/*
 * Startup task that, when executed, passes the application and a new BabelConfigImpl to
 * com.meituan.android.common.babel.a.b. It also owns the static packageName cache that
 * BabelConfigImpl.c() fills on first use.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Startup task "BabelTask". Its dependencyNames() returns "BaseConfigAsyncTask", and BabelConfigImpl.b() reads
 * BaseConfigAsyncTask.getMthash().
 */
public final class BabelInitTask extends com.meituan.android.aurora.Task {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all instances and by BabelConfigImpl; the static block starts it at "" so the
     * first c() call finds it empty and fills it from the application.
     */
    public static String packageName;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4648112876724007899L);
        packageName = "";
    }

    public BabelInitTask() {
        // Registered as "BabelTask"; the constructor's patch check runs only after super(...) has
        // received that name.
        super("BabelTask");
        Object[] objArr = {"BabelTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2568111)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2568111);
        }
    }

    @Override
    public final List<String> dependencyNames() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10674996)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10674996);
        }
        // Built fresh on each call, so a caller changing the list does not affect the next one.
        ArrayList arrayList = new ArrayList();
        arrayList.add("BaseConfigAsyncTask");
        return arrayList;
    }

    @Override // com.meituan.android.aurora.Task
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15312493)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15312493);
        } else {
            com.meituan.android.common.babel.a.b(application, new BabelConfigImpl(application));
        }
    }
}
