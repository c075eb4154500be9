/*
 * Gives access to a host Activity and its Context and lifecycle state, and starts an activity
 * whose result goes to a callback.
 */
package com.meituan.msi.context;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;

public interface ActivityContext {

    Activity getActivity();

    Context getContext();

    Lifecycle.State getLifecycleState();

    void startActivityWithCallback(int requestCode, Intent intent, ActivityResultCallback callback);
}
