/*
 * Counts the activities that are currently started, to tell when the app enters the foreground and
 * the background. Subclasses put their work in the two hooks; onForeground fires on the 0→1 change
 * and onBackground on the 1→0 change.
 */
package com.meituan.android.aurora;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 前后台切换回调：第一个 Activity 进入 started 时 onForeground()，最后一个 stop 时 onBackground()。
 * 其余回调为空实现，子类覆盖时先调 super。
 */
public class ActivitySwitchCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onStart and onStop. Android delivers lifecycle callbacks on the
     * main thread, so a plain int is used here.
     */
    private int startedCount;

    public void onForeground() {
    }

    public void onBackground() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++startedCount == 1) {
            onForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 check stops an unmatched stop from pushing the count below zero. This can happen
        // when the callbacks were registered while an activity was already started.
        if (startedCount > 0 && --startedCount == 0) {
            onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
