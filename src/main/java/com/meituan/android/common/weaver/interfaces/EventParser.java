package com.meituan.android.common.weaver.interfaces;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Restores an event from its JSON form. Each event class registers one for its type prefix and
 * answers null for any other type.
 */
public abstract class EventParser {
    private static final List<EventParser> PARSERS = new CopyOnWriteArrayList<>();

    public static void register(EventParser parser) {
        if (parser != null) {
            PARSERS.add(parser);
        }
    }

    /** The first registered parser that knows the type wins; null when none does. */
    public static WeaverEvent parseEvent(@NonNull String type, JSONObject json, long time) {
        for (EventParser parser : PARSERS) {
            try {
                WeaverEvent event = parser.parse(type, json, time);
                if (event != null) {
                    return event;
                }
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    public abstract WeaverEvent parse(@NonNull String type, JSONObject json, long time) throws JSONException;
}
