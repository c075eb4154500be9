/*
 * Provides one process-wide Context: getContext returns the cached value, or, while none is
 * cached, finds the running Application by reflection on android.app.ActivityThread and caches its
 * base context. setContext overwrites the cache directly, so a value set before the first
 * getContext call skips the reflective lookup.
 */
package com.meituan.android.common.locate.provider;

import android.app.Application;
import android.content.Context;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AppContext {
    /**
     * Null until setContext stores a value or a lookup in getContext succeeds.
     */
    public static Context context;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-7034037188086214910L);
    }

    public static Context getContext() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AppContext.changeQuickRedirect;
        Application application = null;
        // When PatchProxy reports support for this method, its dispatched result is returned and
        // the body below does not run.
        if (PatchProxy.isSupport(args, null, redirect, 16631965)) {
            return (Context) PatchProxy.accessDispatch(args, null, redirect, 16631965);
        }
        // A failed lookup leaves context null, so the next call tries again.
        if (context == null) {
            Object[] appArgs = new Object[0];
            ChangeQuickRedirect appRedirect = AppContext.changeQuickRedirect;
            if (PatchProxy.isSupport(appArgs, null, appRedirect, 2707045)) {
                application = (Application) PatchProxy.accessDispatch(appArgs, null, appRedirect, 2707045);
            } else {
                // Look up the current Application through ActivityThread via reflection
                try {
                    // currentActivityThread is static, which is why invoke is passed null as the
                    // receiver.
                    Method currentThreadMethod = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread");
                    if (currentThreadMethod != null) {
                        currentThreadMethod.setAccessible(true);
                        Object activityThread = currentThreadMethod.invoke(null);
                        currentThreadMethod.setAccessible(false);
                        if (activityThread != null) {
                            Method getApplicationMethod = activityThread.getClass().getMethod("getApplication");
                            if (getApplicationMethod != null) {
                                Object app = getApplicationMethod.invoke(activityThread);
                                if (app instanceof Application) {
                                    application = (Application) app;
                                }
                            }
                        }
                    }
                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    // Reflection failures are only printed; application stays null and the method
                    // returns null.
                    e.printStackTrace();
                }
            }
            if (application != null) {
                // The base context is cached, not the Application object itself.
                context = application.getBaseContext();
            }
        }
        return context;
    }

    public static void setContext(Context context){
        // Storing null here makes the next getContext call repeat the lookup.
        AppContext.context = context;
    }
}
