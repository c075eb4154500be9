/*
 * A single process-wide monitor that, once started, counts UserCenter's login events in changes.
 */
package com.meituan.passport.service;

import android.content.Context;

import com.meituan.passport.UserCenter;

/**
 * Watches the login state once passport is set up: counts the login changes after start.
 */
public final class MonitorService {
    private static final MonitorService INSTANCE = new MonitorService();

    public static MonitorService getInstance() {
        return INSTANCE;
    }

    public Context context;
    public boolean started;
    public volatile int changes;

    public synchronized void start(Context context) {
        // Only the first call with a non-null context subscribes; later calls return at once, so
        // each event is counted once.
        if (started || context == null) {
            return;
        }
        started = true;
        // Prefers the application context, so a passed activity is not held.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        UserCenter.getInstance(this.context).loginEventObservable().subscribe(event -> changes++, error -> { });
    }
}
