package com.sankuai.kga.monitor;

import android.app.Activity;
import com.sankuai.kga.util.KgaLogger;
import java.util.ArrayList;
import java.util.List;

/**
 * Records page and permission events of the app shell to the persistent log (Logan), and keeps
 * them for the current process.
 */
public final class MonitorReporter {
    public static final String TAG = "MonitorReporter";
    public static final List<String> events = new ArrayList<>();

    /** Notes the activity and its task when the home container is created. */
    public static void postActivityTask(Activity activity) {
        if (activity != null) {
            record("activity_task " + activity.getClass().getName() + " task=" + activity.getTaskId());
        }
    }

    public static void reportActivityCreate() {
        record("activity_create");
    }

    public static void reportPermissionRequest(String permission) {
        record("permission_request " + permission);
    }

    private static void record(String event) {
        synchronized (events) {
            events.add(event);
        }
        KgaLogger.logInfo(TAG, event);
    }
}
