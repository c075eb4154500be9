/*
 * Tracks whether the app is in the foreground by keeping the set of activities that are started
 * but not yet stopped. The first start into an empty set fires onForeground on each
 * ForegroundListener, and the stop that empties the set fires onBackground. A destroy seen while
 * the set is empty fires each ActivityDestroyListener, and each resume records the activity's
 * class name in a static field.
 */
package com.sankuai.meituan.Lifecycle;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity周期跟踪类
 */
public class ActivityTracker extends ActivityLifecycleAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2235959909814155131L);
    }

    /**
     * These are copy-on-write lists, so listeners added during a callback loop do not disturb that
     * loop.
     */
    public List<ForegroundListener> foregroundListeners; // 前/后台监听器

    public List<ActivityDestroyListener> destroyListeners;

    /**
     * The set is weak-keyed, so an activity that is garbage collected without a stop callback
     * drops out of the set instead of being held.
     */
    public Set<Object> startedActivities;

    /**
     * This field is static and written only on resume, so it keeps the last resumed activity's
     * name after that activity stops; it is null until the first resume.
     */
    public static String currentActivityName; // 当前Activity类名

    public ActivityTracker() {
        ChangeQuickRedirect changeQuickRedirect = ActivityTracker.changeQuickRedirect;
        int i = 13135320;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, i)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, i);

            return;
        }

        foregroundListeners = new CopyOnWriteArrayList<>();
        destroyListeners = new CopyOnWriteArrayList<>();
        startedActivities = Collections.newSetFromMap(new WeakHashMap<>());
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = ActivityTracker.changeQuickRedirect;
        int i = 88203;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, i)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, i);
            return;
        }

        // Fires only when no started activity remains; destroying one activity while another is
        // started notifies nobody.
        if (startedActivities.isEmpty()) {
            for (ActivityDestroyListener destroyListener : destroyListeners) {
                destroyListener.onDestroyed();
            }
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = ActivityTracker.changeQuickRedirect;
        int i = 9844102;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, i)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, i);
            return;
        }

        // 前台
        if (startedActivities.isEmpty()) {
            // The set is checked before adding. With A already started, starting B adds to {A}
            // silently, while starting A into an empty set fires onForeground once.
            for (ForegroundListener fListener : new ArrayList<>(foregroundListeners)) {
                if (fListener != null) {
                    fListener.onForeground();
                }
            }
        }
        startedActivities.add(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = ActivityTracker.changeQuickRedirect;
        int i = 1153182;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, i)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, i);
            return;
        }

        // 后台
        if (startedActivities.isEmpty()) return;
        // An activity never recorded, or already removed, returns here, so duplicate stops cannot
        // fire onBackground twice. Example: with A and B started, stopping A leaves {B}, then
        // stopping B leaves {} and onBackground fires.
        if (!startedActivities.remove(activity)) return;
        if (startedActivities.isEmpty()) {
            for (ForegroundListener fListener : new ArrayList<>(foregroundListeners)) {
                if (fListener != null) {
                    fListener.onBackground();
                }
            }
        }
    }

    /**
     * 添加监听器
     */
    public final void addListener(ForegroundListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = ActivityTracker.changeQuickRedirect;
        int i = 7912653;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, i)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, i);
            return;
        }

        // Null listeners are ignored; a listener added twice is stored and notified twice.
        if (listener == null) return;

        foregroundListeners.add(listener);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = ActivityTracker.changeQuickRedirect;
        int i = 10958769;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, i)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, i);
            return;
        }
        if (activity != null) {
            currentActivityName = activity.getClass().getName();
        }
    }
}
