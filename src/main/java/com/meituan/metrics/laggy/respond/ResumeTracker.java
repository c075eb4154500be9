/*
 * Records the last resumed activity's class name and its uptime-clock time in volatile fields; a
 * null activity clears the name but still stamps the time.
 */
package com.meituan.metrics.laggy.respond;

import android.app.Activity;
import android.os.SystemClock;

/**
 * The page resumed last and when.
 */
public final class ResumeTracker {
    public volatile String lastPage;
    public volatile long lastResumeTime;

    public void onResume(Activity activity) {
        lastPage = activity == null ? null : activity.getClass().getName();
        lastResumeTime = SystemClock.uptimeMillis();
    }
}
