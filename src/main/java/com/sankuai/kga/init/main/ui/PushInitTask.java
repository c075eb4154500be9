/*
 * Startup task that sets up push. First, if com.dianping.base.push.pushservice.e.f(application)
 * returns true, it registers AppSwitchListener. Next it initializes push with a debug environment
 * or an AppPushEnvironment, depending on AppStateUtils.isNotCompatible. When the same check passes
 * again, it registers receivers for pass-through messages and push status and posts PushStartTask
 * with a delay. Failures in environment setup and receiver registration are logged under
 * PushDebugTag instead of ending the task.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.init.main.PushStartTask;
import com.sankuai.kga.push.AppPushEnvironment;
import com.sankuai.kga.push.DebugPushEnvironment;
import com.sankuai.kga.push.PassThroughPushReceiver;
import com.sankuai.kga.push.PushStatusReceiver;
import com.sankuai.kga.util.AppStateUtils;
import com.sankuai.kga.util.KgaLogger;

/**
 * Startup task named "PushTask". execute() must run on a thread with a Looper because it creates a
 * Handler.
 */
public final class PushInitTask extends com.meituan.android.aurora.Task {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1465623509961838092L);
    }

    public PushInitTask() {
        super("PushTask");
        Object[] objArr = {"PushTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10386778)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10386778);
        }
    }

    @Override // com.meituan.android.aurora.Task
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2444635)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2444635);
            return;
        }
        if (com.dianping.base.push.pushservice.e.f(application)) {
            application.registerActivityLifecycleCallbacks(new AppSwitchListener(application));
        }
        // This call is made only on API 26 (Android O) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            com.dianping.base.push.pushservice.e.h();
        }
        // Any exception while setting the environment or reading the debug flag is logged and
        // swallowed, so the receiver and delayed-start steps below still run.
        try {
            if (AppStateUtils.isNotCompatible()) {
                com.dianping.base.push.pushservice.e.e(application.getApplicationContext(), new DebugPushEnvironment(application.getApplicationContext()));
                // The debug path reads the boolean isDebug from CIPStorage under the PushDebugTag
                // channel; when the key is absent, the default false skips the extra call.
                CIPStorageCenter instance = CIPStorageCenter.instance(com.meituan.android.singleton.ContextHolder.getContext(), "PushDebugTag", 2);
                if (instance.getBoolean("isDebug", false)) {
                    com.dianping.base.push.pushservice.e.g(application);
                }
            } else {
                com.dianping.base.push.pushservice.e.e(application.getApplicationContext(), new AppPushEnvironment(application.getApplicationContext()));
            }
        } catch (Exception e) {
            KgaLogger.logErrorWithThrowable("PushDebugTag", "initPush err", e);
        }
        // The check from the top of the method is evaluated again here, after the environment is
        // set, and its result at this point decides whether receivers and the delayed start
        // happen.
        if (com.dianping.base.push.pushservice.e.f(application)) {
            Object[] objArr2 = {application};
            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
            // This PatchProxy id covers only receiver registration. A reported patch replaces that
            // block, but the delayed PushStartTask post below still runs.
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect4, 1211125)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect4, 1211125);
            } else {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE");
                // Each registration has its own try, so a failure with the pass-through receiver
                // does not prevent the status receiver from being registered.
                try {
                    application.registerReceiver(new PassThroughPushReceiver(), intentFilter);
                } catch (Exception e2) {
                    KgaLogger.logErrorWithThrowable("PushDebugTag", "register PASS_THROUGH Receiver error", e2);
                }
                IntentFilter intentFilter2 = new IntentFilter();
                intentFilter2.addAction("com.dianping.dpmtpush.RECEIVE_STATUS");
                try {
                    application.registerReceiver(new PushStatusReceiver(), intentFilter2);
                } catch (Exception e3) {
                    KgaLogger.logErrorWithThrowable("PushDebugTag", "register PushStatusReceiver error", e3);
                }
            }
            // new Handler() binds to the current thread's Looper, so PushStartTask runs on that
            // thread after a 9000 ms delay.
            new Handler().postDelayed(PushStartTask.getInstance(), 9000L);
        }
    }
}
