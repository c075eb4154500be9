/*
 * Reacts to the app moving to the background or foreground by passing a flag for the Application
 * to a.b(...).d in the network package: true on background and false on foreground. Both calls are
 * queued on AsyncTask.SERIAL_EXECUTOR instead of running inline. That executor runs one task at a
 * time in submission order, so a quick background-then-foreground switch applies true and then
 * false, in that order.
 */
package com.sankuai.kga.init.main.ui.lifecycle;

import android.app.Application;
import android.os.AsyncTask;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NetworkStateCallbacks extends ActivitySwitchCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor. The queued runnables read it when they run, not when they are
     * queued.
     */
    public Application application;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-9192760779588570554L);
    }

    public NetworkStateCallbacks(Application application) {
        Object[] objArr = {application};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14899711)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14899711);
            return;
        }
        this.application = application;
    }

    @Override
    public final void onBackground() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8747402)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8747402);
            return;
        }
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public final void run() {
                com.sankuai.network.a.b(NetworkStateCallbacks.this.application).d(true);
            }
        });
    }

    @Override
    public final void onForeground() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8360979)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8360979);
            return;
        }
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public final void run() {
                com.sankuai.network.a.b(NetworkStateCallbacks.this.application).d(false);
            }
        });
    }
}
