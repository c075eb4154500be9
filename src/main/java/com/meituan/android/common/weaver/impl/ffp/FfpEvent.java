/*
 * Holds a page name, a creation time and a mutable tag map, and turns them into the JSON form the
 * bus keeps, with "n" for the page and "t" for the tags. A null page name means the tags apply to
 * whichever page is measured.
 */
package com.meituan.android.common.weaver.impl.ffp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.ffp.ViewUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom tags for the first-screen report of a page (any page when the name is null).
 */
public class FfpEvent implements WeaverEvent {
    public static final String TYPE = "ffp:tags";

    public final String pageName;
    public final long time;
    public final Map<String, Object> tags = new HashMap<>();

    public FfpEvent(@Nullable String pageName) {
        this.pageName = pageName;
        // This is wall-clock time, not the ViewUtils.currentTime clock, so it compares only with
        // other System.currentTimeMillis values.
        this.time = System.currentTimeMillis();
    }

    /** Replaces the tags. */
    public void setTags(Map<String, Object> newTags) {
        tags.clear();
        putTags(newTags);
    }

    public void putTags(Map<String, Object> newTags) {
        if (newTags != null) {
            tags.putAll(newTags);
        }
    }

    @NonNull
    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public long getTime() {
        return time;
    }

    @NonNull
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null page name leaves "n" out, since org.json removes a key put with null; an
            // exception here also skips "t".
            json.put("n", pageName);
            json.put("t", ViewUtils.mapToJson(tags));
        } catch (Exception ignored) {
        }
        return json;
    }
}
