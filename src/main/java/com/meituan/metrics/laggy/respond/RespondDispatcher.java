/*
 * Fans page and event signals out to two fixed respond listeners, the laggy-response manager and
 * the response-delay monitor. The single instance is built lazily by getInstance. Its constructor
 * fills the listener list and, only if at least one listener reports itself enabled, registers
 * with the lifecycle monitor and the foreground monitor and creates a ResumeTracker. Each dispatch
 * method walks the list in insertion order and forwards only to listeners whose isEnabled returns
 * true at that moment. Every method first asks PatchProxy whether a replacement is registered
 * under its numeric id; if so, that replacement runs and the body below is skipped.
 */
package com.meituan.metrics.laggy.respond;

import android.app.Activity;

import com.meituan.android.common.metricx.helpers.AppStatusMonitor;
import com.meituan.metrics.lifecycle.ActivityStateListener;
import com.meituan.metrics.lifecycle.LifecycleMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class RespondDispatcher implements ActivityStateListener, AppStatusMonitor.ForegroundListener {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to threads that skip the synchronized block.
     */
    public static volatile RespondDispatcher instance;
    /**
     * Non-null only when some listener was enabled at construction; it then receives each resumed
     * activity after the listeners have seen it.
     */
    public ResumeTracker lifecycleTracker;
    /**
     * Holds exactly the two singletons added in the constructor; nothing in this class adds or
     * removes entries later, and the list is iterated without locking.
     */
    public ArrayList<RespondListener> listeners;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static RespondDispatcher getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Patch hook: when PatchProxy reports a replacement for this id, its result is returned
        // instead of the singleton below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13669526)) {
            return (RespondDispatcher) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13669526);
        }
        if (instance == null) {
            synchronized (RespondDispatcher.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new RespondDispatcher();
                }
            }
        }
        return instance;
    }

    public RespondDispatcher() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2561890)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2561890);
            return;
        }
        // The list must be filled before isAnyEnabled runs, since that method only reads it; an
        // empty list would report false and skip registration.
        this.listeners = new ArrayList<>();
        this.listeners.add(RespondLaggyManager.getInstance());
        this.listeners.add(ResponseDelayMonitor.getInstance());
        // Registration happens only here, so if both listeners are disabled now, this dispatcher
        // never receives lifecycle or foreground callbacks, even if a listener becomes enabled
        // later.
        if (isAnyEnabled()) {
            this.lifecycleTracker = new ResumeTracker();
            LifecycleMonitor.getInstance().addListener(this);
            AppStatusMonitor.getInstance().addForegroundListener(this, false);
            return;
        }
        this.lifecycleTracker = null;
    }

    public final boolean isAnyEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7044562)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7044562)).booleanValue();
        }
        // ORs isEnabled across all listeners without stopping early, so each listener is asked;
        // with no listeners the result is false.
        boolean z = false;
        Iterator<RespondListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            z |= it.next().isEnabled();
        }
        return z;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15928203)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15928203);
        } else if (activity != null && isAnyEnabled()) {
            Object[] objArr2 = {activity};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            // A second patch id guards only the listener fan-out; if that is patched, the tracker
            // call below still runs.
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 15549759)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 15549759);
            } else {
                Iterator<RespondListener> it = this.listeners.iterator();
                while (it.hasNext()) {
                    RespondListener next = it.next();
                    if (next.isEnabled()) {
                        // The activity's hashCode becomes the page key, which the laggy manager
                        // later uses to find this page's record on begin, end and timeout.
                        next.onActivityResumed(activity, activity.hashCode());
                    }
                }
            }
            ResumeTracker resumeTracker = this.lifecycleTracker;
            if (resumeTracker != null) {
                resumeTracker.onResume(activity);
            }
        }
    }

    /**
     * Forwards the start of a timed interaction; the laggy manager only starts its timeout if it
     * holds a record for pageKey, meaning the page was resumed while enabled and not whitelisted.
     */
    public final void dispatchBeginRecord(int pageKey, long beginUptime) {
        Object[] objArr = {Integer.valueOf(pageKey), Long.valueOf(beginUptime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6532281)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6532281);
            return;
        }
        Iterator<RespondListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            RespondListener next = it.next();
            if (next.isEnabled()) {
                next.beginRecord(pageKey, beginUptime);
            }
        }
    }

    public final void dispatchStringEvent(String eventName, long eventTime) {
        Object[] objArr = {eventName, Long.valueOf(eventTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14956196)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14956196);
            return;
        }
        Iterator<RespondListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            RespondListener next = it.next();
            if (next.isEnabled()) {
                next.onStringEvent(eventName, eventTime);
            }
        }
    }

    /**
     * eventTime and costTime are passed positionally as the listeners' first two arguments; the
     * laggy manager's onEventReport does nothing with them.
     */
    public final void dispatchEventReport(long eventTime, long costTime, Map<String, Object> report) {
        Object[] objArr = {Long.valueOf(eventTime), Long.valueOf(costTime), report};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2483789)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2483789);
            return;
        }
        Iterator<RespondListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            RespondListener next = it.next();
            if (next.isEnabled()) {
                next.onEventReport(eventTime, costTime, report);
            }
        }
    }

    @Override
    public final void onBackground() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9747237)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9747237);
            return;
        }
        // Both singletons are called directly, bypassing the enabled check, so even a disabled
        // listener is flushed or cleared. Flushing hands the pending page's record to the handler
        // thread, which finishes it with false.
        RespondLaggyManager.getInstance().flushPending();
        ResponseDelayMonitor.getInstance().clearCaches();
    }

    /**
     * Only resume drives dispatch; this and the other lifecycle callbacks are required by the
     * interface and do nothing.
     */
    @Override
    public final void onActivityCreated(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
