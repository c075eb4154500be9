/*
 * Counts started activities to tell when the app comes to the foreground (count from 0 to 1) and
 * when it goes to the background (count back to 0), and forwards every lifecycle event to the
 * registered callbacks. On a switch it sets isForeground; on a switch to foreground it runs each
 * status listener's checkSession on the calling thread. It then queues a foreground or background
 * notifier on one daemon thread, so notices run one at a time in the order queued. Nothing is
 * counted until init has registered the monitor with the Application.
 */
package com.meituan.android.common.metricx.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Follows the started activities of the app: the first start is a switch to foreground, the last
 * stop a switch to background. Listeners hear of switches on a worker thread.
 */
public final class AppStatusMonitor implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile because the lifecycle callbacks write it and other threads read it, as
     * addForegroundListener does.
     */
    public static volatile boolean isForeground;

    /**
     * The holder class creates the instance only when getInstance first loads it.
     */
    public static final class InstanceHolder {
        public static final AppStatusMonitor INSTANCE = new AppStatusMonitor();
    }

    public interface ForegroundListener2 {
        void onForeground();
    }

    public interface BackgroundListener {
        void onBackground();
    }

    /** Hears both switches; foreground is optional. */
    public interface ForegroundListener extends ForegroundListener2, BackgroundListener {
        @Override
        default void onForeground() {
        }
    }

    /** Asked to check its session on each switch to foreground, before the listeners. */
    public interface StatusListener {
        void checkSession();
    }

    /**
     * Copy-on-write lists let listeners be added or removed while a dispatch loop iterates over
     * them.
     */
    public final List<ForegroundListener2> foregroundListeners = new CopyOnWriteArrayList<>();
    public final List<BackgroundListener> backgroundListeners = new CopyOnWriteArrayList<>();
    public final List<StatusListener> statusListeners = new CopyOnWriteArrayList<>();
    public final List<Application.ActivityLifecycleCallbacks> callbacks = new CopyOnWriteArrayList<>();
    /**
     * A single thread, so a slow listener delays later notices instead of the lifecycle callbacks.
     */
    private final ExecutorService notifier = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "metricx-app-status");
            thread.setDaemon(true);
            return thread;
        }
    });
    private Application application;
    /**
     * Number of started activities; read and written only inside synchronized blocks on this
     * monitor.
     */
    private int started;

    public static AppStatusMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void init(Application app) {
        // Only the first non-null Application is kept; later calls do nothing, so the monitor is
        // never registered twice.
        if (application != null || app == null) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        callbacks.remove(callback);
    }

    public void addStatusListener(StatusListener listener, boolean notifyNow) {
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
            if (notifyNow) {
                // With notifyNow, checkSession runs right away on the caller's thread, not on the
                // notifier thread.
                listener.checkSession();
            }
        }
    }

    /** With notifyNow the listener hears the current state at once. */
    public void addForegroundListener(ForegroundListener listener, boolean notifyNow) {
        // The listener is registered as both kinds; each register method skips duplicates, so a
        // second call adds nothing.
        registerForegroundListener(listener);
        registerBackgroundListener(listener);
        if (notifyNow && listener != null) {
            // isForeground is read at call time and the notice queues behind any pending switch
            // notices, so the listener may also hear a switch that follows.
            notifier.execute(isForeground ? new ForegroundCallbackRunnable(listener) : new BackgroundCallbackRunnable(listener));
        }
    }

    public void registerForegroundListener(ForegroundListener2 listener) {
        if (listener != null && !foregroundListeners.contains(listener)) {
            foregroundListeners.add(listener);
        }
    }

    public void registerBackgroundListener(BackgroundListener listener) {
        if (listener != null && !backgroundListeners.contains(listener)) {
            backgroundListeners.add(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean switched;
        synchronized (this) {
            // The post-increment compares the old value, so only the start taking the count from 0
            // to 1 is a switch: two starts give 0 to 1 (switch), then 1 to 2 (none).
            switched = started++ == 0;
        }
        if (switched) {
            isForeground = true;
            // Each checkSession call returns before the foreground notice is queued.
            for (StatusListener listener : statusListeners) {
                listener.checkSession();
            }
            notifier.execute(new ForegroundNotifier(this));
        }
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Callbacks hear the stop before the count drops, the reverse of the start path.
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityStopped(activity);
        }
        boolean switched;
        synchronized (this) {
            // Clamped at 0: a stop with the count already 0 leaves it at 0 and still counts as a
            // switch, so background listeners hear it again.
            started = Math.max(0, started - 1);
            switched = started == 0;
        }
        if (switched) {
            isForeground = false;
            notifier.execute(new BackgroundNotifier(this));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityDestroyed(activity);
        }
    }
}
