/*
 * Implements every ActivityLifecycleCallbacks method as a no-op, so subclasses override only what
 * they use. The created, paused and save-instance-state callbacks are final, so no subclass can
 * react to them.
 */
package com.sankuai.meituan.Lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * activity周期回调adapter：不关注的生命周期回调设置为 final
 */
public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Started, resumed, stopped and destroyed stay overridable, and ActivityTracker overrides each
     * of these four.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
