/*
 * Tracks the most recently created or resumed activity through lifecycle callbacks that the first
 * getInstance call registers on the application. The activity is held weakly and cleared when
 * destroyed, so getTopActivity can return null.
 */
package com.meituan.passport.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meituan.android.singleton.ContextHolder;

import java.lang.ref.WeakReference;

/**
 * Knows the activity on top: follows the activities of the app (registered on the application
 * when first asked for).
 */
public final class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Double-checked locking; volatile makes the built instance visible to other threads.
     */
    private static volatile ActivityStackManager instance;
    private WeakReference<Activity> top = new WeakReference<>(null);

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                    // Registration happens only here, once: if no context is available at the
                    // first call, the instance stays unregistered and getTopActivity returns null
                    // for good.
                    Context context = ContextHolder.getContext();
                    Context app = context == null ? null : context.getApplicationContext();
                    if (app instanceof Application) {
                        ((Application) app).registerActivityLifecycleCallbacks(instance);
                    }
                }
            }
        }
        return instance;
    }

    public Activity getTopActivity() {
        return top.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears top; e.g. with A resumed and B destroyed, top stays A.
        // After top itself is destroyed it stays null until the next create or resume.
        if (top.get() == activity) {
            top = new WeakReference<>(null);
        }
    }
}
