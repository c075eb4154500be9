package com.sankuai.ehcore.horn;

import java.util.concurrent.ConcurrentHashMap;

/** Stores a configuration the server sent for EH (last value per key). */
public final class HornUpdater {
    static final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    private HornUpdater() {
    }

    public static void update(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
