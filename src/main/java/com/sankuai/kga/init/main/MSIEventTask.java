/*
 * Startup task that registers the MSI event listeners for the fmp and city keys and then asks
 * AuroraIdleStarter to post its start. FmpMsiEventListener removes itself after handling an event,
 * while CityMsiEventListener stays registered and updates the POI city on each event. MSCTask
 * lists this task's name as a dependency.
 */
package com.sankuai.kga.init.main;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.init.AuroraIdleStarter;

public final class MSIEventTask extends com.meituan.android.aurora.Task {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(5015129212309069399L);
    }

    @Override // com.meituan.android.aurora.Task
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1891663)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1891663);
            return;
        }
        // Each registration has its own patch check, so a patch can replace one registration while
        // the other still runs.
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 11491379)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 11491379);
        } else {
            com.meituan.msi.EventDispatchHelper.addListener("com.sankuai.kga.msievent.fmp", new FmpMsiEventListener());
        }
        Object[] objArr3 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 15591355)) {
            PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 15591355);
        } else {
            com.meituan.msi.EventDispatchHelper.addListener("com.sankuai.kga.msievent.city", new CityMsiEventListener());
        }
        // postStart runs after both listeners are added. FmpMsiEventListener later calls
        // startIfIdle on the same AuroraIdleStarter instance.
        AuroraIdleStarter.getInstance().postStart();
    }

    public MSIEventTask() {
        super("MSIEventTask");
        Object[] objArr = {"MSIEventTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5366088)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5366088);
        }
    }
}
