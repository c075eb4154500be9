/*
 * Keeps the intent of the most recently created activity and tells each listener, on every
 * creation, whether that activity came with an intent. The lifecycle callbacks are registered with
 * the app status monitor once, from init or from the first added listener, so listeners work even
 * if init is never called. The current intent is a volatile field written in onActivityCreated and
 * readable from any thread; listeners sit in a copy-on-write list, so one can be added while a
 * notification loop is running.
 */
package com.meituan.metrics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.common.metricx.helpers.AppStatusMonitor;
import com.meituan.android.common.metricx.helpers.ContextInitializer;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The intent that last opened a page of the app, for the listeners that map launch intents to
 * background scenes.
 */
public final class MetricsRuntime implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final MetricsRuntime INSTANCE = new MetricsRuntime();

    public enum IntentState {
        /** an activity was opened without an intent */
        UNKNOWN,
        /** an activity was created for an intent */
        NEW_INTENT
    }

    public interface IntentStateListener {
        void onIntentStateChanged(IntentState state);
    }

    /** Monitors registered with the runtime, with their callbacks. */
    public final Map<Object, Object> monitorRegistry = new ConcurrentHashMap<>();
    private final List<IntentStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Intent currentIntent;
    private boolean registered;

    public static MetricsRuntime getInstance() {
        return INSTANCE;
    }

    /** Binds the context and starts following the opened pages. */
    public void init(Context context) {
        ContextInitializer.getInstance().init(context);
        follow();
    }

    /**
     * The instance lock and the registered flag together make repeated or concurrent calls from
     * init and addIntentStateListener register the callbacks only once.
     */
    private synchronized void follow() {
        if (!registered) {
            registered = true;
            AppStatusMonitor.getInstance().registerActivityLifecycleCallbacks(this);
        }
    }

    public void addIntentStateListener(IntentStateListener listener) {
        follow();
        listeners.add(listener);
    }

    public Intent getCurrentIntent() {
        return currentIntent;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The intent is stored before listeners are told, so a listener calling getCurrentIntent
        // sees this activity's intent; a null intent is stored as null and reported as UNKNOWN.
        Intent intent = activity.getIntent();
        currentIntent = intent;
        IntentState state = intent == null ? IntentState.UNKNOWN : IntentState.NEW_INTENT;
        for (IntentStateListener listener : listeners) {
            listener.onIntentStateChanged(state);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
    }
}
