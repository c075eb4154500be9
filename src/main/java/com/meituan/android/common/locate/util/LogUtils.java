/*
 * Writes the location SDK's debug lines under one tag: plain messages and fixes go out only while
 * setLogEnabled has turned logging on, while exceptions are written as warnings whatever the flag
 * says. logLocation checks the flag before calling locationToJson, so no JSON is built when
 * nothing will be written.
 */
package com.meituan.android.common.locate.util;

import android.location.Location;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log lines of the location SDK; only written while logging is on (debug builds).
 */
public final class LogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MtLocate";
    /**
     * Volatile so a change made by setLogEnabled on one thread is seen by loggers on every other
     * thread.
     */
    private static volatile boolean logEnabled;

    private LogUtils() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void log(String msg) {
        if (logEnabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void log(Throwable t) {
        logException(t);
    }

    public static void logException(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
    }

    public static void logException(Class<?> where, Throwable t) {
        Log.w(TAG, (where == null ? "" : where.getSimpleName() + ": ") + t, t);
    }

    public static void logObject(String label, Object value) {
        log(label + " " + value);
    }

    public static void logLocation(Location location, long now) {
        if (logEnabled) {
            log("location " + locationToJson(location, now));
        }
    }

    /** The fix's provider, position, accuracy and age at now. */
    public static JSONObject locationToJson(Location location, long now) {
        JSONObject json = new JSONObject();
        // A null fix gives an empty object, so callers still get a JSONObject to print.
        if (location == null) {
            return json;
        }
        try {
            json.put("provider", location.getProvider());
            json.put("lat", location.getLatitude());
            json.put("lng", location.getLongitude());
            json.put("acc", location.getAccuracy());
            // Age is now minus the fix time in the same units, e.g. now 10000 and time 7000 give
            // 3000.
            json.put("age", now - location.getTime());
        } catch (JSONException ignored) {
            // a non-finite number ends the record there
        }
        return json;
    }
}
