/*
 * Tracks touch responsiveness for one page. After the host resumes, it listens to UI events and
 * hands the page path and time of each new topTouchEnd to the respond dispatcher.
 * onNativeEventProcessed details carrying an eventTime become latency reports posted to the UI
 * thread. The context and renderer are held weakly, the lifecycle listener is registered in the
 * constructor, and the event listener is attached on resume and detached on pause. Pause also
 * dispatches a closing report, and every method first defers to a patch proxy keyed by this
 * class's redirect field.
 */
package com.meituan.msc.render.rn;

import android.os.SystemClock;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.metrics.laggy.respond.RespondDispatcher;
import com.meituan.msc.jse.bridge.LifecycleEventListener;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.events.EventListener;
import com.meituan.msc.uimanager.events.UIEvent;
import com.meituan.msc.views.ReactRootView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class TouchLatencyReporter implements LifecycleEventListener {
    /**
     * When the patch proxy claims a call through this redirect, the method's own body is skipped
     * entirely.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public EventListener touchListener;
    /**
     * Set true by the constructor and checked by each callback after the patch check.
     */
    public boolean enabled;
    /**
     * Weak references keep this reporter from holding the context or renderer alive. Each use
     * re-reads them and mostly returns once they are collected.
     */
    public WeakReference<ReactContext> contextRef;
    public WeakReference<MPRenderer> rendererRef;
    /**
     * Timestamp of the last forwarded touch end, starting at 0.
     */
    public long lastTouchTime;

    static {
        // Runs once at class load and reports a fixed id to PaladinReporter.
        PaladinReporter.reportId(-8496399691315366046L);
    }

    /**
     * Registers this as a lifecycle listener on the context, so the context must be non-null. If
     * the patch proxy handles the call, no field is set and nothing is registered.
     */
    public TouchLatencyReporter(ReactContext context, MPRenderer renderer) {
        Object[] objArr = {context, renderer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13169647)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13169647);
            return;
        }
        touchListener = new EventListener() {
            @Override
            public void onEventDispatch(UIEvent ev) {
                // Events arriving while disabled are ignored.
                if (!enabled) return;

                if ("topTouchEnd".equals(ev.getEventName())) {
                    TouchLatencyReporter.this.onTouchEnd(ev.getTimestampMs());
                }
            }
        };
        enabled = true;
        contextRef = new WeakReference<>(context);
        rendererRef = new WeakReference<>(renderer);

        context.addLifecycleEventListener(this);
    }

    public final void onNativeEventProcessed(ReactRootView rootView, JSONObject detail) {
        Object[] objArr = {rootView, detail};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8098891)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8098891);
            return;
        }
        if (!enabled) return;

        MPRenderer r = rendererRef.get();
        if (r == null) return;

        String timeKey = "eventTime";
        if (detail.has(timeKey)) {
            // The value is read as a string and parsed, so a non-integer such as "12.5" throws
            // NumberFormatException out of this method.
            long nativeEventTime = Long.parseLong(detail.optString(timeKey));
            int viewTag = detail.optInt("viewTag");

            Map<String, String> node = new HashMap<>();
            // The end time is taken on the UI thread when the task runs, paired with the time the
            // native event carried.
            UiThreadUtil.runOnUiThread(new LatencyReportTask(r, nativeEventTime));
        } else {
            // A detail without eventTime is only logged and produces no report.
            MSCLogger.error("[MSCUIManagerModule@onNativeEventProcessed]", "param format error");
        }
    }

    /**
     * Reached from the touch listener with the event's millisecond timestamp and forwarded under
     * the page path, once per distinct timestamp.
     */
    private void onTouchEnd(long eventTime) {
        Object[] objArr = {Long.valueOf(eventTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1134359)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1134359);
            return;
        }
        if (!enabled) return;

        MPRenderer r = rendererRef.get();
        if (r == null) return;

        // the same touch is reported only once
        if (eventTime == lastTouchTime) return;
        // Recorded before dispatch, so events at 1000 then 1000 send only the first. Because the
        // field starts at 0, a first touch stamped 0 is also dropped.
        this.lastTouchTime = eventTime;

        // The page's path is the key touch ends are grouped under.
        String pagePath = r.getPagePath();
        // The page path is read at dispatch time, so it reflects the page the renderer shows now.
        RespondDispatcher.getInstance().dispatchStringEvent(pagePath, eventTime);
    }

    @Override
    public final void onHostResume() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12258574)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12258574);
            return;
        }
        if (!enabled) return;

        // The touch listener is attached only on resume, so no touch ends are seen before the host
        // first resumes.
        if (contextRef != null) {
            ReactContext context = contextRef.get();
            if (context != null) {
                context.getUIManagerModule().getEventDispatcher().addListener(touchListener);
            }
        }
    }

    @Override
    public final void onHostPause() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1439515)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1439515);
            return;
        }
        if (!enabled) return;

        if (contextRef != null) {
            ReactContext contextNotNull = contextRef.get();
            if (contextNotNull != null) {
                // Detaching on pause stops touch ends from being forwarded while the host is in
                // the background.
                contextNotNull.getUIManagerModule().getEventDispatcher().removeListener(touchListener);
            }
        }

        // The closing report still goes out when the renderer has been collected, just with null
        // tags.
        MPRenderer r = rendererRef.get();
        Map<String, Object> node = null;
        if (r != null) {
            node = r.getReporter().getCommonTags();
        }
        long now = SystemClock.uptimeMillis();
        // Long.MAX_VALUE is passed as the event time, and the current uptime as the end time.
        RespondDispatcher.getInstance().dispatchEventReport(Long.MAX_VALUE, now, node);
    }

    @Override
    public final void onHostDestroy() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15924804)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15924804);
            return;
        }
        if (!enabled) return;

        if (contextRef != null) {
            ReactContext context = contextRef.get();
            if (context != null) {
                // Only the lifecycle registration is undone here, while the event listener is
                // removed in onHostPause.
                context.removeLifecycleEventListener(this);
            }
        }
    }
}
