/*
 * Holds what container controllers share: the activity and its container, which are set once, and
 * the app id and runtime, which subclasses assign later. It also reads launch parameters from the
 * activity's intent.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.content.Intent;

import com.meituan.msc.modules.engine.MSCRuntime;

/**
 * What every container controller has: its activity and container, the app id and the runtime.
 */
public abstract class BaseContainerController {
    public final Activity activity;
    public final ActivityContainer activityContainer;
    public String appId;
    public MSCRuntime runtime;
    public final String tag;
    public final String logTag;

    protected BaseContainerController(Activity activity, ActivityContainer container) {
        this.activity = activity;
        this.activityContainer = container;
        // The tag is built from the identity hash, so each instance gets its own log tag even when
        // hashCode is overridden.
        this.tag = "Container@" + Integer.toHexString(System.identityHashCode(this));
        this.logTag = this.tag;
    }

    public Intent getIntent() {
        return activity.getIntent();
    }

    public String getStringExtra(String key) {
        Intent intent = getIntent();
        // A missing intent yields null instead of throwing.
        return intent == null ? null : intent.getStringExtra(key);
    }

    public boolean isWidget() {
        return false;
    }

    public boolean isFinishing() {
        return activity.isFinishing();
    }
}
