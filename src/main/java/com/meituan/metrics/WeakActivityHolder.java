/*
 * Holds an Activity and an optional second object through weak references and returns whichever
 * one implements FpsTarget. The activity is checked first, then the object given to setTarget.
 * Because both references are weak, holding them does not keep either object alive, so getTarget
 * returns null once both are collected or neither matches.
 */
package com.meituan.metrics;

import android.app.Activity;

import com.meituan.metrics.sampler.fps.FpsTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public final class WeakActivityHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setTarget is called.
     */
    public WeakReference<Object> objectRef;
    public WeakReference<Activity> activityRef;

    public WeakActivityHolder(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 10771537)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 10771537);
            return;
        }
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 1072596)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 1072596);
            return;
        }
        this.activityRef = new WeakReference<>(activity);
    }

    public Object getTarget() {
        if (PatchProxy.isSupport(new Object[]{FpsTarget.class}, this, changeQuickRedirect, 8916832)) {
            return PatchProxy.accessDispatch(new Object[]{FpsTarget.class}, this, changeQuickRedirect, 8916832);
        }
        // Example: an activity that is not an FpsTarget and an FpsTarget object set through
        // setTarget give back that object.
        Activity activity = this.activityRef.get();
        //优先返回符合目标类型的 Activity，其次是设置的对象，都不符合则返回null
        if (activity != null && FpsTarget.class.isAssignableFrom(activity.getClass())) {
            return activity;
        }
        Object target = this.objectRef != null ? this.objectRef.get() : null;
        // For a non-null target this check equals an instanceof FpsTarget test.
        if (target != null && FpsTarget.class.isAssignableFrom(target.getClass())) {
            return target;
        }
        return null;
    }

    public void setTarget(Object target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, 4261710)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, 4261710);
            return;
        }
        // Replaces any earlier object; passing null leaves a reference that is always empty, so
        // only the activity can then match.
        this.objectRef = new WeakReference<>(target);
    }
}
