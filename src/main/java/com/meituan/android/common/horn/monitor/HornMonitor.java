/*
 * Implements the engine's monitor interface by writing to the Android log, gated by a JSON config.
 * updateConfig replaces the whole config on each call, and isEnabled, log and track each read the
 * current object; report writes every detail map without checking the config.
 */
package com.meituan.android.common.horn.monitor;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

import java.util.Map;

/**
 * The app's Horn monitor, driven by the "horn_monitor_android" config: a task or project name is
 * monitored when the config holds it as true; "log" turns on the log lines.
 */
public final class HornMonitor implements com.meituan.android.common.horn.extra.monitor.HornMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile HornMonitor instance;

    /**
     * Starts empty, so every flag reads false until the first update.
     */
    public volatile JSONObject config = new JSONObject();

    public void updateConfig(String content) {
        // Empty or unparsable content leaves an empty object, which turns all monitoring off
        // instead of keeping the previous config.
        JSONObject parsed = new JSONObject();
        if (!TextUtils.isEmpty(content)) {
            try {
                parsed = new JSONObject(content);
            } catch (Throwable e) {
                Log.w("HornMonitor", "bad config: " + content);
            }
        }
        // Swapped in as one reference, so readers see either the old object or the new one, never
        // a mix.
        config = parsed;
    }

    @Override
    public boolean isEnabled(@NonNull String projectId) {
        return config.optBoolean(projectId, false);
    }

    @Override
    public void report(@NonNull Map<String, Object> details) {
        Log.i("HornMonitor", "report " + new JSONObject(details));
    }

    @Override
    public void log(@NonNull String log) {
        if (config.optBoolean("log", false)) {
            Log.d("HornMonitor", log);
        }
    }

    @Override
    public void track(String projectId, Map<String, Object> details) {
        if (isEnabled(projectId)) {
            Log.i("HornMonitor", projectId + " " + new JSONObject(details));
        }
    }

    @Override
    public long currentTime() {
        return System.currentTimeMillis();
    }
}
