package com.dianping.sdk.pike.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Sessions of the aggregated clients by key: what each one last pulled. */
public final class SessionUtils {
    public static final SessionUtils instance = new SessionUtils();

    public final Map<String, Object> sessions = new ConcurrentHashMap<>();

    public void put(String key, Object session) {
        if (key != null && session != null) {
            sessions.put(key, session);
        }
    }

    public void remove(String key) {
        if (key != null) {
            sessions.remove(key);
        }
    }
}
