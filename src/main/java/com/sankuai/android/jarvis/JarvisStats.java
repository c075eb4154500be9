package com.sankuai.android.jarvis;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Warnings of pools: task bursts (over 300 tasks in 5 s) and queue backlogs, logged in debug and
 * reported to the config's TaskCallback; and the delayed recheck of a stuck parallel queue.
 */
public final class JarvisStats {
    private static final String TAG = "Jarvis";

    private JarvisStats() {
    }

    public static void logTaskBurst(String poolName, int count) {
        Log.w(TAG, poolName + " got " + count + " tasks in 5s");
    }

    public static void logQueueBacklog(String poolName, int size) {
        Log.w(TAG, poolName + " has " + size + " queued tasks");
    }

    public static void reportTaskBurst(String poolName, int count) {
        report("task_burst", poolName, count);
    }

    public static void reportQueueBacklog(String poolName, int size) {
        report("queue_backlog", poolName, size);
    }

    private static void report(String type, String poolName, int value) {
        TaskCallback callback = JarvisManager.getInstance().getTaskCallback();
        if (callback == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("pool", poolName);
        map.put("value", value);
        callback.onReport(map);
        callback.onMessage(type + " " + poolName + " " + value);
    }

    /** Logs, after the config's delay, that the parallel queue still waits. */
    public static ScheduledFuture<?> scheduleRecheck() {
        final JarvisManager manager = JarvisManager.getInstance();
        return manager.getScheduler().schedule(new Runnable() {
            @Override
            public void run() {
                TaskCallback callback = manager.getTaskCallback();
                if (callback != null) {
                    callback.onMessage("parallel queue still waiting after " + manager.getDelay() + "s");
                }
            }
        }, manager.getDelay(), TimeUnit.SECONDS);
    }
}
