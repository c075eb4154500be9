/*
 * Receives activity lifecycle events (created, resumed, paused, stopped, destroyed), each called
 * with the activity concerned.
 */
package com.meituan.metrics.lifecycle;

import android.app.Activity;

public interface ActivityStateListener {
    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}
