/*
 * Runs a supplied callback whenever an allowed activity pauses, and records the class name of the
 * first activity created in the process. An activity is allowed when its class name is in the
 * home-page list from NetControlTunnel or equals one fixed home-page class name. Every method
 * first asks PatchProxy whether a replacement is registered under its number and, if so,
 * dispatches to it instead of running the body below. Only the created and paused callbacks do any
 * work, and only after an instance is registered with the Application.
 */
package com.sankuai.meituan.kernel.net.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;

import java.util.List;

public final class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and volatile, so the name set by the first onActivityCreated is visible to readers on
     * any thread and shared by all instances.
     */
    public static volatile String firstActivityName;
    /**
     * Runnable given to the constructor; when it is null, pauses of allowed activities do nothing.
     */
    public Runnable pauseCallback;

    public ActivityWatcher(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9338648)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9338648);
        } else {
            this.pauseCallback = runnable;
        }
    }

    // True for the home page activity or any activity listed in the tunnel config.
    public static boolean isAllowedClassName(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean allowed = true;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13098747)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13098747)).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            try {
                List<String> lvcHomePageList = NetControlTunnel.getLvcHomePageList();
                // A null list counts as empty, so the fixed home-page name still matches; for
                // example, a null list with str equal to that name leaves allowed true.
                if (!(lvcHomePageList != null && lvcHomePageList.contains(str)) && !"com.meituan.android.pt.homepage.activity.MainActivity".equals(str)) {
                    allowed = false;
                }
                return allowed;
            } catch (Exception unused) {
                return false;
            }
        }
    }

    public final boolean isAllowedActivity(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Matches on the fully qualified runtime class name, so a subclass of an allowed activity
        // matches only if its own name is listed.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16746766) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16746766)).booleanValue() : isAllowedClassName(activity.getClass().getName());
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Object[] objArr = {activity, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 265585)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 265585);
            return;
        }
        // Only the first activity created fills the field; later creations leave it unchanged
        // because it is no longer empty.
        if (TextUtils.isEmpty(firstActivityName)) {
            firstActivityName = activity.getClass().getName();
        }
        isAllowedActivity(activity);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13547312)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13547312);
        } else if (isAllowedActivity(activity)) {
            Object[] objArr2 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            // A second patch check covers the callback step on its own, apart from the check on
            // the whole method.
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 1443938)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 1443938);
                return;
            }
            Runnable runnable = this.pauseCallback;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
