/*
 * Keeps a rolling buffer of the ten newest finished taps. On ACTION_UP, collect hit-tests the
 * activity's decor view through find and records the touch with the deepest visible view under the
 * finger, including its window position, size, class name and content description. putBaseInfo
 * later copies a recorded touch's target, module and time into report JSON.
 */
package com.meituan.metrics.view.event;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The latest touches (at most 10), each with the view it hit.
 */
public final class EventCollector {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int MAX_EVENTS = 10;
    private static final EventCollector INSTANCE = new EventCollector();
    public final ConcurrentLinkedQueue<TouchEventInfo> events = new ConcurrentLinkedQueue<>();

    public static EventCollector getInstance() {
        return INSTANCE;
    }

    /** Records a finished tap on the activity's deepest visible view under the finger. */
    public void collect(Activity activity, MotionEvent event) {
        // Only ACTION_UP is kept, so a whole gesture records as a single touch.
        if (activity == null || event.getActionMasked() != MotionEvent.ACTION_UP) {
            return;
        }
        TouchEventInfo info = new TouchEventInfo();
        info.time = event.getEventTime();
        info.touchPoint.set(event.getRawX(), event.getRawY());
        // Raw coordinates are screen coordinates, matching the getLocationOnScreen test in find.
        View hit = find(activity.getWindow().getDecorView(), (int) event.getRawX(), (int) event.getRawY());
        // When no visible view is hit, the entry is still stored, with only its time and touch
        // point.
        if (hit != null) {
            int[] location = new int[2];
            hit.getLocationInWindow(location);
            info.hitViewPosition.set(location[0], location[1]);
            info.width = hit.getWidth();
            info.height = hit.getHeight();
            info.targetName = hit.getClass().getName();
            Object tag = hit.getContentDescription();
            info.bizModule = tag == null ? "" : tag.toString();
        }
        events.add(info);
        // Adding before trimming keeps the ten newest: with ten queued, an eleventh add polls out
        // the oldest.
        while (events.size() > MAX_EVENTS) {
            events.poll();
        }
    }

    private static View find(View view, int x, int y) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Bounds are half-open: a view at x 100 with width 50 covers x 100 to 149, so x 150 falls
        // outside.
        if (x < location[0] || y < location[1] || x >= location[0] + view.getWidth() || y >= location[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, the order in which later children draw on
            // top, so the topmost match wins; a group with no matching child returns itself.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view;
    }

    /** Puts the fields every touch report carries: target, module and time. */
    public static void putBaseInfo(TouchEventInfo event, JSONObject json) throws JSONException {
        json.put("target", event.targetName == null ? "" : event.targetName);
        json.put("bizModule", event.bizModule == null ? "" : event.bizModule);
        json.put("time", event.time);
    }
}
