/*
 * Copies the fields of one ApplicationExitInfo into the event's extras, with category and key
 * exit_info. All extras are written as top-level JSON fields, and the score is the numeric exit
 * reason.
 */
package com.meituan.metrics.model;

import android.annotation.TargetApi;
import android.app.ApplicationExitInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * How the previous process of the app ended, with the URL of its uploaded trace if any.
 */
@TargetApi(30)
public class ExitInfoEvent extends MetricsEvent {
    public ExitInfoEvent(ApplicationExitInfo info, String traceUrl) {
        extras = new HashMap<>();
        extras.put("reason", info.getReason());
        extras.put("status", info.getStatus());
        extras.put("importance", info.getImportance());
        extras.put("description", info.getDescription());
        extras.put("pss", info.getPss());
        extras.put("rss", info.getRss());
        extras.put("exitTimestamp", info.getTimestamp());
        extras.put("processName", info.getProcessName());
        // With no trace URL the key is left out, not stored as null.
        if (traceUrl != null) {
            extras.put("traceUrl", traceUrl);
        }
        category = "exit_info";
    }

    @Override
    public String getKey() {
        return "exit_info";
    }

    /** The exit reason code. */
    @Override
    public double getScore() {
        // getReason returns an int, which is boxed as an Integer when stored, so the Number cast
        // holds while the reason entry stays as put.
        return ((Number) extras.get("reason")).doubleValue();
    }

    @Override
    public String getName() {
        return "metrics.exit.info";
    }

    @Override
    public void fillJson(JSONObject jsonObject) throws JSONException {
        // Entries go in HashMap order, which is not fixed; the keys of a JSON object are unordered
        // anyway.
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
        }
    }
}
