/*
 * Startup task that uses reflection on the runtime's java.lang.Daemons$FinalizerWatchdogDaemon: if
 * its singleton reports running, it clears the thread field of the superclass, and if that write
 * fails it calls the superclass's stop() instead. Every Exception is caught, so none escapes
 * execute().
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.KgaLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class GcHackerInitTask extends com.meituan.android.aurora.Task {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1942032682708114342L);
    }

    @Override // com.meituan.android.aurora.Task
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14558497)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14558497);
            return;
        }
        try {
            // Class.forName throws on runtimes without this nested class; the outer catch then
            // logs the message under "GcHackerTask" and the method returns.
            Class<?> cls = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field declaredField = cls.getDeclaredField("INSTANCE");
            declaredField.setAccessible(true);
            Object obj = declaredField.get(null);
            // isRunning, thread and stop are looked up on the superclass, not on the watchdog
            // class itself, and each is made accessible before use.
            Method declaredMethod = cls.getSuperclass().getDeclaredMethod("isRunning");
            declaredMethod.setAccessible(true);
            // Only a running watchdog is touched; if isRunning returns false, nothing else
            // happens.
            if (((Boolean) declaredMethod.invoke(obj)).booleanValue()) {
                try {
                    Field declaredField2 = cls.getSuperclass().getDeclaredField("thread");
                    declaredField2.setAccessible(true);
                    declaredField2.set(obj, null);
                } catch (Exception e) {
                    Arrays.toString(e.getStackTrace());
                    // Fallback path, reached only when the thread field cannot be found or
                    // written; exceptions from stop() are caught here and not logged.
                    try {
                        Method declaredMethod2 = cls.getSuperclass().getDeclaredMethod("stop");
                        declaredMethod2.setAccessible(true);
                        declaredMethod2.invoke(obj);
                    } catch (Exception e2) {
                        Arrays.toString(e2.getStackTrace());
                    }
                }
            }
        } catch (Exception e3) {
            KgaLogger.logError("GcHackerTask", e3.getMessage());
        }
    }

    public GcHackerInitTask() {
        super("GcHackerTask");
        Object[] objArr = {"GcHackerTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8190931)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8190931);
        }
    }
}
