package com.meituan.msi.event;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.meituan.msi.log.MsiLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide event bus between mini-programs and native code. Listeners register under an event
 * name and their own tag; a published event reaches every listener of its name, whatever the tag
 * (the tag tells the receiver who sent it). Delivery is on the main thread, unless the publisher
 * asks for the calling thread.
 */
public final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final Map<String, List<Entry>> listeners = new LinkedHashMap<>();
    private Handler mainHandler;

    private static final class Entry {
        final String tag;
        final EventListener listener;

        Entry(String tag, EventListener listener) {
            this.tag = tag;
            this.listener = listener;
        }
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public static EventDispatcher getDefault() {
        return INSTANCE;
    }

    public synchronized void addListener(String event, String tag, EventListener listener) {
        if (event == null || listener == null || hasListener(event, tag, listener)) {
            return;
        }
        List<Entry> list = listeners.get(event);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(event, list);
        }
        list.add(new Entry(tag, listener));
    }

    public synchronized boolean hasListener(String event, String tag, EventListener listener) {
        List<Entry> list = listeners.get(event);
        if (list != null) {
            for (Entry entry : list) {
                if (entry.listener == listener && (tag == null ? entry.tag == null : tag.equals(entry.tag))) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized void removeListener(String event, String tag, EventListener listener) {
        List<Entry> list = listeners.get(event);
        if (list == null) {
            return;
        }
        for (Iterator<Entry> it = list.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (entry.listener == listener && (tag == null || tag.equals(entry.tag))) {
                it.remove();
            }
        }
        if (list.isEmpty()) {
            listeners.remove(event);
        }
    }

    /**
     * Publishes an event to the listeners of its name. With {@code sync} the listeners run on the
     * calling thread; otherwise on the main thread.
     */
    public void dispatchEvent(final String event, final String tag, final JsonObject data, boolean sync) {
        final List<Entry> targets;
        synchronized (this) {
            List<Entry> list = listeners.get(event);
            targets = list == null ? new ArrayList<Entry>() : new ArrayList<>(list);
        }
        if (targets.isEmpty()) {
            MsiLog.d("EventDispatcher: no listener for " + event);
            return;
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (Entry entry : targets) {
                    try {
                        entry.listener.onEvent(event, tag, data);
                    } catch (RuntimeException e) {
                        MsiLog.e("EventDispatcher: listener of " + event + " failed " + e);
                    }
                }
            }
        };
        if (sync || Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(deliver);
        }
    }
}
