/*
 * Reacts to the app switching between foreground and background by handing push work to the shared
 * PushServiceManager executor. Each callback fetches the manager for the stored Application and
 * lets a reported PatchProxy patch take over. Otherwise it creates the executor on demand and
 * queues a runnable. Going to the background queues PushEnableRunnable; coming to the foreground
 * queues PushDisableRunnable, but only once the manager is initialized. PushInitTask registers
 * this listener through registerActivityLifecycleCallbacks.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.init.main.PushDisableRunnable;
import com.sankuai.kga.init.main.PushEnableRunnable;
import com.sankuai.kga.init.main.PushServiceManager;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class AppSwitchListener extends ActivitySwitchCallbacks {
    private final Application application;

    public AppSwitchListener(Application application) {
        this.application = application;
    }

    @Override // com.meituan.android.aurora.ActivitySwitchCallbacks
    public final void onBackground() {
        PushServiceManager pushServiceManager = PushServiceManager.getInstance(this.application);
        Objects.requireNonNull(pushServiceManager);
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PushServiceManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, pushServiceManager, changeQuickRedirect, 12700875)) {
            PatchProxy.accessDispatch(objArr, pushServiceManager, changeQuickRedirect, 12700875);
            return;
        }
        // The executor is built lazily. If initExecutor still leaves it null, the runnable is
        // dropped rather than run on the calling thread.
        if (pushServiceManager.executor == null) {
            pushServiceManager.initExecutor();
        }
        Executor executor = pushServiceManager.executor;
        if (executor != null) {
            executor.execute(new PushEnableRunnable());
        }
    }

    @Override // com.meituan.android.aurora.ActivitySwitchCallbacks
    public final void onForeground() {
        PushServiceManager pushServiceManager = PushServiceManager.getInstance(this.application);
        Objects.requireNonNull(pushServiceManager);
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PushServiceManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, pushServiceManager, changeQuickRedirect, 15683452)) {
            PatchProxy.accessDispatch(objArr, pushServiceManager, changeQuickRedirect, 15683452);
        } else if (pushServiceManager.initialized) {
            if (pushServiceManager.executor == null) {
                pushServiceManager.initExecutor();
            }
            Executor executor = pushServiceManager.executor;
            if (executor != null) {
                executor.execute(new PushDisableRunnable());
            }
        }
    }
}
