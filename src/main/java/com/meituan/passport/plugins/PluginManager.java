package com.meituan.passport.plugins;

import java.util.ArrayList;
import java.util.List;

/** Tells the registered parts when the host has set its passport plugins. */
public final class PluginManager {
    public interface PluginCallback {
        default void onPluginsReady() {
        }
    }

    private static final PluginManager INSTANCE = new PluginManager();
    private final List<PluginCallback> callbacks = new ArrayList<>();
    private boolean ready;

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    /** Registers the callback; it runs at once when the plugins are already set. */
    public void register(PluginCallback callback) {
        boolean now;
        synchronized (this) {
            now = ready;
            if (!now) {
                callbacks.add(callback);
            }
        }
        if (now) {
            callback.onPluginsReady();
        }
    }

    public void notifyPluginsReady() {
        List<PluginCallback> list;
        synchronized (this) {
            ready = true;
            list = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (PluginCallback callback : list) {
            callback.onPluginsReady();
        }
    }
}
