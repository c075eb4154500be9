package com.sankuai.eh.component.service.tools;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** The log of the EH components (logcat; reports are logged with their parameters). */
public final class Logger {
    private static final String TAG = "EH";

    private Logger() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void report(String event, Map<String, Object> params) {
        Log.i(TAG, event + " " + params);
    }

    /** Builds the parameters of a report. */
    public static final class ParamsBuilder {
        private final Map<String, Object> params = new HashMap<>();

        public ParamsBuilder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Map<String, Object> build() {
            return params;
        }
    }
}
