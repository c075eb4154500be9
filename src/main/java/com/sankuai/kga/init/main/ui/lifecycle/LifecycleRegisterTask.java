/*
 * Runs as a named background task whose execute step registers three activity lifecycle callbacks
 * on the Application: network state handling, the shared LifecycleMonitor instance and the
 * name-filtered analysis callbacks.
 */
package com.sankuai.kga.init.main.ui.lifecycle;

import android.app.Application;

import com.meituan.android.aurora.BackgroundTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LifecycleRegisterTask extends BackgroundTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(6100794550096758929L);
    }

    public LifecycleRegisterTask() {
        super("LifeCycleTask");
        Object[] objArr = {"LifeCycleTask"};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1615402)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1615402);
        }
    }

    @Override
    public final void execute(Application application) {
        Object[] objArr = {application};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8127260)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8127260);
            return;
        }
        // application must be non-null. Each run builds new callback objects. A second call to
        // execute would therefore register every callback again, including the singleton monitor,
        // and each event would be delivered twice.
        application.registerActivityLifecycleCallbacks(new NetworkStateCallbacks(application));
        application.registerActivityLifecycleCallbacks(com.sankuai.meituan.Lifecycle.LifecycleMonitor.getInstance());
        application.registerActivityLifecycleCallbacks(new AnalyseSwitchCallbacks());
    }

    @Override
    public final boolean d() {
        return true;
    }
}
