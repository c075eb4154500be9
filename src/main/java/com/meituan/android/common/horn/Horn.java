/*
 * Front door of the remote config engine. init sets up the environment, creates the single
 * ConfigStorageImpl and the HornCore, publishes the core and then replays any registrations that
 * arrived before it. register records a ConfigIdentity with the core and queues a fetch whose
 * result goes to the callback. accessCache either reads the stored value straight from storage or
 * routes it through the core's cache path to a callback.
 */
package com.meituan.android.common.horn;

import android.content.Context;

import com.meituan.android.common.horn2.ConfigIdentity;
import com.meituan.android.common.horn2.FetchRequest;
import com.meituan.android.common.horn2.HornCore;
import com.meituan.android.common.horn2.HornEnv;
import com.meituan.android.common.horn2.HornTask;
import com.meituan.android.common.horn2.RefactorSwitch;
import com.meituan.android.common.horn2.storage.ConfigStorageImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Entry of the Horn remote config: init once, then register keys for their values and read the
 * stored ones. Registrations made before init wait for it.
 */
public final class Horn {
    private static volatile HornCore core;
    private static volatile ConfigStorageImpl storage;
    /**
     * Registrations made before init, each as {key, callback, customParams}; guarded by the class
     * lock and drained once by init.
     */
    private static final List<Object[]> early = new ArrayList<>();

    private Horn() {
    }

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, HornClient client) {
        List<Object[]> waiting;
        synchronized (Horn.class) {
            // A second init returns here, so the first call's context and client stay in effect.
            if (core != null) {
                return;
            }
            HornEnv.init(context);
            // The given client, or a default one that provides no monitor, push channel or uuid
            // source, drives the refactor switch.
            RefactorSwitch refactorSwitch = new RefactorSwitch(client != null ? client : new HornClient(), HornEnv.context, false);
            ConfigStorageImpl configStorage = storage();
            HornCore hornCore = new HornCore(configStorage);
            hornCore.init();
            // core is published only after hornCore.init returns, so register never reaches a core
            // that is not yet set up.
            core = hornCore;
            refactorSwitch.registerCallback();
            // The queue is copied and cleared under the lock but replayed outside it; with core
            // now set, each replayed register goes straight to the core.
            waiting = new ArrayList<>(early);
            early.clear();
        }
        for (Object[] registration : waiting) {
            register((String) registration[0], (HornCallback) registration[1], (Map<String, Object>) registration[2]);
        }
    }

    /**
     * Lazily creates the one storage instance; accessCache may reach it before init, but only once
     * HornEnv.context is set.
     */
    private static synchronized ConfigStorageImpl storage() {
        if (storage == null) {
            storage = new ConfigStorageImpl();
            storage.init(HornEnv.context);
        }
        return storage;
    }

    public static void debug(Context context, boolean debug) {
        // Only flips the process-wide flag, so it works before or after init.
        HornConfig.debug = debug;
    }

    public static void register(String key, HornCallback callback) {
        register(key, callback, null);
    }

    /** Delivers the key's value to the callback now and whenever it changes. */
    public static void register(String key, HornCallback callback, Map<String, Object> customParams) {
        HornCore current = core;
        if (current == null) {
            synchronized (Horn.class) {
                // Re-checked under the lock so a registration cannot land in early after init has
                // already copied it, where it would never be replayed.
                if (core == null) {
                    early.add(new Object[]{key, callback, customParams});
                    return;
                }
                current = core;
            }
        }
        ConfigIdentity identity = new ConfigIdentity(key, callback, customParams);
        current.addEntry(identity);
        FetchRequest request = new FetchRequest(identity);
        request.setSource("register");
        // Callback dispatch is turned on so the fetch's result is handed to this registration's
        // callback.
        request.enableCallback();
        current.enqueueFetch(request);
    }

    /** The stored value of the key, or null before any was stored. */
    public static String accessCache(String key) {
        // Before HornEnv.init there is no context to open storage with, so the cache reads as
        // empty.
        if (HornEnv.context == null) {
            return null;
        }
        com.meituan.android.common.horn2.storage.HornConfig config = storage().getConfig(key, 0);
        // The value is returned only when a payload exists; a key with no payload reads as null.
        return config.payload == null ? null : config.value;
    }

    /** Hands the stored value of the key to the callback, off the caller's thread. */
    public static void accessCache(String key, HornCallback callback) {
        HornCore current = core;
        // Unlike register, a cache read before init is dropped rather than queued, and the
        // callback is not called.
        if (current == null) {
            return;
        }
        FetchRequest request = new FetchRequest(new ConfigIdentity(key, callback, null));
        request.setSource("accessCache");
        request.cacheOnly = true;
        request.enableCallback();
        HornTask task = new HornTask(key);
        task.setInterface("cache");
        current.applyFromCache(task, request, false);
    }
}
