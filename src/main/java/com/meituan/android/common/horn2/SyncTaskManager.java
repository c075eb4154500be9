/*
 * Answers the waiting sync targets from local storage. runTasks walks the list and skips any
 * target whose prepare returns false. The copy-on-write list iterates over a snapshot, so targets
 * added or removed during a run wait for the next one.
 */
package com.meituan.android.common.horn2;

import android.support.annotation.NonNull;

import com.meituan.android.common.horn2.storage.HornConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the waiting sync targets: each is answered with the stored config once it is there.
 */
public final class SyncTaskManager {
    public interface SyncTarget {
        boolean prepare();

        void onNetFailed(Map<String, Object> log);

        long getMaxVersion();

        void onFetched(@NonNull HornConfig config);

        boolean hasCache();

        @NonNull
        String type();

        String getCallbackKey();
    }

    public final ConfigSource source;
    public final List<SyncTarget> tasks = new CopyOnWriteArrayList<>();

    public SyncTaskManager(ConfigSource source) {
        this.source = source;
    }

    public void addTask(SyncTarget target) {
        // Adding a target that is already queued does nothing, so one run calls it once.
        if (!tasks.contains(target)) {
            tasks.add(target);
        }
    }

    public void removeTask(SyncTarget target) {
        tasks.remove(target);
    }

    public void clearTasks() {
        tasks.clear();
    }

    public void runTasks() {
        for (SyncTarget target : tasks) {
            if (!target.prepare()) {
                continue;
            }
            HornConfig config = source.storage.getConfig(target.type(), 0);
            // With version 5 stored, a target whose max is 5 is answered, while a max of 6 gets an
            // "old_version" log. A null payload gets a "no_config" log.
            if (config.payload != null && config.version >= target.getMaxVersion()) {
                target.onFetched(config);
            } else {
                Map<String, Object> log = new HashMap<>();
                log.put("reason", config.payload == null ? "no_config" : "old_version");
                target.onNetFailed(log);
            }
        }
    }
}
