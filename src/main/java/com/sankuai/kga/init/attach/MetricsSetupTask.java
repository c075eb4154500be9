/*
 * A startup background task that prepares metrics. It names HornTask and BaseConfigAsyncTask as
 * its dependencies. execute optionally switches on debug logging, installs MetricsConfig as
 * ConfigManager's value provider, and then calls Metrics.init with a MetricsDefaultConfig. The
 * constructor, dependencyNames, execute and run each first offer the call to PatchProxy under
 * their own ids and skip the local body when a patch is registered.
 */
package com.sankuai.kga.init.attach;

import android.app.Application;

import com.meituan.android.aurora.BackgroundTask;
import com.meituan.android.common.kitefly.LoggerRegistry;
import com.meituan.android.common.metricx.ConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.AppStateUtils;

import java.util.ArrayList;
import java.util.List;

public final class MetricsSetupTask extends BackgroundTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1417131267446024497L);
    }

    public MetricsSetupTask() {
        super("MetricsxSetupAsyncTask");
        Object[] objArr = {"MetricsxSetupAsyncTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2353641)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2353641);
        }
    }

    @Override
    public final boolean d() {
        return true;
    }

    @Override
    public final List<String> dependencyNames() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2690293)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2690293);
        }
        // BaseConfigAsyncTask is the source of the mthash that MetricsConfig.getApkHash returns
        // through getMthash.
        ArrayList arrayList = new ArrayList();
        arrayList.add("HornTask");
        arrayList.add("BaseConfigAsyncTask");
        return arrayList;
    }

    @Override
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13901968)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13901968);
            return;
        }
        // Debug logging for both the kitefly LoggerRegistry and Metrics is switched on only when
        // AppStateUtils.isNotCompatible() holds, and it is set before init is called.
        if (AppStateUtils.isNotCompatible()) {
            LoggerRegistry.setDebug(true);
            com.meituan.metrics.Metrics.enableDebug();
            com.meituan.metrics.Metrics.getInstance().enableDebugLog();
        }
        // The ConfigManager provider is set before Metrics.init is called, so it is already in
        // place when init runs.
        ConfigManager.getInstance().setProvider(new MetricsConfig());
        com.meituan.metrics.Metrics.getInstance().init(application, new MetricsDefaultConfig());
    }

    @Override
    public final void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7762729)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7762729);
            return;
        }
        // Priority is foreground only around super.run(), then set to the default rather than
        // restored. A throw from super.run() skips the reset.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
        super.run();
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
    }
}
