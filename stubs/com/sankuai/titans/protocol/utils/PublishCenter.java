/* Small working replacement for the Titans (KNB web container) publish center (outside SDK):
 * an in-process publish/subscribe of named JSON events. */
package com.sankuai.titans.protocol.utils;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PublishCenter {
    public interface Subscriber {
        void onEvent(String action, JSONObject data);
    }

    private static final PublishCenter INSTANCE = new PublishCenter();
    private final Map<String, List<Subscriber>> subscribers = new ConcurrentHashMap<>();

    public static PublishCenter getInstance() {
        return INSTANCE;
    }

    public void subscribe(String action, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(action);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subscribers.put(action, list);
        }
        list.add(subscriber);
    }

    public void unsubscribe(String action, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(action);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    public void publish(String action, JSONObject data) {
        List<Subscriber> list = subscribers.get(action);
        if (list != null) {
            for (Subscriber s : list) {
                s.onEvent(action, data);
            }
        }
    }
}
