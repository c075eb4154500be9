/*
 * Keeps one process-wide record of activity lifecycle state: a session id, a running count of
 * activity entries, the most recently started activity and a remembered fragment.
 * registerCallbacks hooks it once into AppStatusMonitor for lifecycle, status and foreground
 * callbacks. Lifecycle events are passed on to every listener given to addListener. onBackground
 * stamps the time, and checkSession compares against that stamp to start a new session. Page
 * lookup prefers the tracker's current page for an activity and falls back to the fragment stored
 * by setFragment.
 */
package com.meituan.metrics.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.metricx.helpers.AppStatusMonitor;
import com.meituan.metrics.sampler.FragmentTracker;
import com.meituan.metrics.sys.SysInfoCollector;
import com.meituan.metrics.util.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleMonitor implements Application.ActivityLifecycleCallbacks,
        AppStatusMonitor.StatusListener, AppStatusMonitor.ForegroundListener {
    public static String pageSessionTag = "";
    public long backgroundTime;
    public String sessionId;
    /**
     * Holds the most recently started activity; onActivityStopped sets the field itself to null,
     * not to an empty reference.
     */
    public WeakReference<Activity> activityRef = new WeakReference<>(null);
    public WeakReference<Object> fragmentRef;
    /**
     * Copy-on-write, so the callback loops can iterate while addListener runs without a
     * ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<ActivityStateListener> listeners =
            new CopyOnWriteArrayList<>();
    /**
     * Starts at -1 so the first activity entry of a session brings it to 0; checkSession puts it
     * back to -1 for a new session.
     */
    public int activityCount = -1;

    /**
     * Set by onActivityCreated so that the onActivityStarted right after it does not count the
     * same activity a second time.
     */
    public boolean justCreated = false;

    public static volatile LifecycleMonitor instance;
    public boolean registered = false;

    public LifecycleMonitor() {
        // sessionId is still null here, so every new instance starts with a fresh random UUID.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
    }


    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static LifecycleMonitor getInstance() {
        if (instance == null) {
            synchronized (LifecycleMonitor.class) {
                if (instance == null) {
                    instance = new LifecycleMonitor();
                }
            }
        }
        return instance;
    }


    @Override
    public void onBackground() {
        this.backgroundTime = TimeUtil.currentTimeMillisSNTP();
    }

    // Starts a new session when there is none yet or after more than 30 s in the background
    @Override
    public void checkSession() {
        // Example: backgrounded at 1,000,000 ms and checked at 1,031,000 ms gives 31,000 > 30,000,
        // so a new id is made and the entry count restarts.
        if (TextUtils.isEmpty(sessionId) || (backgroundTime > 0L && TimeUtil.currentTimeMillisSNTP() - backgroundTime > 30000)) {
            this.sessionId = UUID.randomUUID().toString();
            this.activityCount = -1;
        }
    }

    public Object findPageObject(Activity activity) {
        Object fragment = getPageFragment(activity);
        // The tracker's page for the activity wins; the stored fragment is used only when that is
        // null.
        return fragment != null ? fragment : fragmentRef == null ? null : fragmentRef.get();
    }

    private Object getPageFragment(@Nullable Activity activity) {
        if (activity != null) {
            return FragmentTracker.getInstance().getCurrentPage(activity);
        }
        return null;
    }

    public void registerCallbacks() {
        // The flag keeps repeated calls from adding this monitor to AppStatusMonitor more than
        // once.
        if (!registered) {
            AppStatusMonitor.getInstance().registerActivityLifecycleCallbacks(this);
            AppStatusMonitor.getInstance().addStatusListener(this, false);
            AppStatusMonitor.getInstance().addForegroundListener(this, false);

            registered = true;
        }
    }

    public void setFragment(Object fragment) {
        // Any other type is ignored, and the earlier fragment stays stored.
        if (fragment instanceof Fragment
                || fragment instanceof android.support.v4.app.Fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // Example: a new activity is created (-1 to 0) and then started (still 0). Returning to an
        // existing activity skips creation, so its start raises the count to 1.
        if (!justCreated) {
            activityCount++;
        } else {
            justCreated = false;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityCount++;
        justCreated = true;
        // System info is refreshed on each activity creation, before the listeners run.
        SysInfoCollector.getInstance().refresh();
        if (activity != null) {
            if (listeners != null && listeners.size() > 0) {
                for (ActivityStateListener listener : listeners) {
                    listener.onActivityCreated(activity);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (listeners != null && listeners.size() > 0) {
            for (ActivityStateListener listener : listeners) {
                listener.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (listeners != null && listeners.size() > 0) {
            for (ActivityStateListener listener : listeners) {
                listener.onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if(listeners != null && listeners.size() > 0) {
            for (ActivityStateListener listener : listeners) {
                listener.onActivityStopped(activity);
            }
        }
        // Cleared only when the stopped activity is the stored one, because the next activity is
        // usually started before the previous one stops.
        if(activityRef != null && activityRef.get() == activity) {
            activityRef = null;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null) {
            if (listeners != null && listeners.size() > 0) {
                for (ActivityStateListener listener : listeners) {
                    listener.onActivityDestroyed(activity);
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void clearFragment() {
        this.fragmentRef = null;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getActivityCount() {
        return activityCount;
    }


    public void addListener(ActivityStateListener listener) {
        // Null is ignored, but duplicates are kept, so a listener added twice is called twice.
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }
}
