/*
 * Describes one native routing event: its type, time, Intent action and data, target class, page
 * name and optional extra JSON. An event is built either from a live Activity and Intent through
 * create, or from its compact JSON form through the parser registered when the class loads. toJson
 * writes the single-letter keys a, d, c, y and w, and the parser reads the same keys back, so the
 * two must change together. The parser only accepts types that begin with "nr:". setExtra attaches
 * timing data to the extra object.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.weaver.impl.ActivityPageTracker;
import com.meituan.android.common.weaver.interfaces.EventParser;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FfpExtraEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FfpPageEvent;
import com.meituan.android.common.weaver.interfaces.ffp.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeRouterEvent implements WeaverEvent, FfpExtraEvent, FfpPageEvent {
    public String type;
    public long timestamp;
    public String action;
    public String dataString;
    public String className;
    public String pageName;
    public JSONObject extra;

    public transient boolean active;

    static {
        // Restores native router events ("nr:" types) from their JSON form
        EventParser.register(new EventParser() {
            @Override
            public final WeaverEvent parse(@NonNull String type, JSONObject jsonObject, long timestamp) throws JSONException {
                // Only types with the "nr:" prefix are built here; any other type returns null and
                // no event is created.
                if (type.startsWith("nr:")) {
                    NativeRouterEvent r = new NativeRouterEvent();
                    r.type = type;
                    r.timestamp = timestamp;
                    // optString gives an empty string for a missing key, so a field that was null
                    // when written comes back as "" rather than null; only extra can come back
                    // null.
                    r.action = jsonObject.optString("a");
                    r.dataString = jsonObject.optString("d");
                    r.className = jsonObject.optString("c");
                    r.pageName = jsonObject.optString("y");
                    r.extra = jsonObject.optJSONObject("w");
                    return r;
                }
                return null;
            }
        });
    }

    @NonNull
    public static NativeRouterEvent create(@NonNull String type, @Nullable Activity activity, @Nullable Intent intent) {
        NativeRouterEvent r = new NativeRouterEvent();
        r.type = type;
        r.timestamp = ViewUtils.currentTime();
        // Activity details take priority: className comes from the Activity, and the Intent's
        // component class is used only when no Activity is given. pageName is set only when an
        // Activity is present.
        if (activity != null) {
            r.className = activity.getClass().getName();
            r.pageName = ActivityPageTracker.getInstance().getPageName(activity);
        }
        if (intent != null) {
            r.action = intent.getAction();
            r.dataString = intent.getDataString();
            if (activity == null && intent.getComponent() != null) {
                r.className = intent.getComponent().getClassName();
            }
        }
        return r;
    }

    @Override
    public final void setExtra(JSONObject jsonObject) {
        // A null or empty object is ignored, and any extra set earlier is kept.
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }
        // The caller's object is changed in place: uptime in ms since boot and the process's
        // elapsed CPU time in ms are added before it is stored as extra.
        ViewUtils.safePut(jsonObject, "systemTime", SystemClock.uptimeMillis());
        ViewUtils.safePut(jsonObject, "cpuAppTime", android.os.Process.getElapsedCpuTime());
        this.extra = jsonObject;
    }

    @NonNull
    @Override
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // These keys must match the ones the parser reads; put with a null value drops the
            // key, so unset fields are simply absent from the output.
            jsonObject.put("a", action);
            jsonObject.put("d", dataString);
            jsonObject.put("c", className);
            jsonObject.put("y", pageName);
            jsonObject.put("w", extra);
        } catch (Throwable ignored) {
        }
        return jsonObject;
    }

    @Override
    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the same value as getTimestamp, so both interfaces report one time.
     */
    @Override
    public final long getTime() {
        return timestamp;
    }

    @Override
    public final JSONObject getExtra() {
        return extra;
    }

    @NonNull
    @Override
    public final String getPageName() {
        return pageName;
    }

    @NonNull
    @Override
    public final String getType() {
        return type;
    }
}
