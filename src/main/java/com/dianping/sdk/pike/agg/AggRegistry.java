/*
 * Process-wide registry for aggregated-channel clients. getInstance lazily creates the single
 * instance. clients maps a bizId_channel key to its PikeAggClient, and JoinTask fills it while
 * holding a lock on the map. The static dispatcher is shared by every connection passed to
 * registerHandlers, and shouldInitHandler tells callers whether a tunnel key still needs its
 * handlers.
 */
package com.dianping.sdk.pike.agg;

import com.dianping.sdk.pike.PikeClientApi;
import com.dianping.sdk.pike.handler.NotifyHandler;
import com.dianping.sdk.pike.handler.PacketDispatcher;
import com.dianping.sdk.pike.handler.PikeSimpleHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AggRegistry {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile AggRegistry instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The map itself is not synchronized; JoinTask locks on it before checking and replacing
     * entries.
     */
    public HashMap<String, PikeAggClient> clients;
    public static final AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * One dispatcher instance is registered on every client passed to registerHandlers.
     */
    public static final PacketDispatcher handler = new PacketDispatcher();

    public AggRegistry() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AggRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13107192)) {
            PatchProxy.accessDispatch(args, this, redirect, 13107192);
            return;
        }
        this.clients = new HashMap<>();
    }

    public static AggRegistry getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AggRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7091005)) {
            return (AggRegistry) PatchProxy.accessDispatch(args, null, redirect, 7091005);
        }
        if (instance == null) {
            synchronized (AggRegistry.class) {
                if (instance == null) {
                    instance = new AggRegistry();
                }
            }
        }
        return instance;
    }

    private final java.util.Set<String> handlerKeys = new java.util.HashSet<>();

    /** True the first time a non-empty tunnel key asks: that tunnel needs its handlers. */
    public final synchronized boolean shouldInitHandler(String tunnelKey) {
        // Set.add returns false for a key already present, so a repeated, null or empty key yields
        // false, e.g. "t1" gives true and then false.
        return tunnelKey != null && !tunnelKey.isEmpty() && handlerKeys.add(tunnelKey);
    }

    public final void registerHandlers(PikeClientApi client) {
        Object[] args = {client};
        ChangeQuickRedirect redirect = AggRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12346055)) {
            PatchProxy.accessDispatch(args, this, redirect, 12346055);
            return;
        }
        // Simple and notify handlers are created fresh on each call, while the dispatcher is
        // shared; both types in each pair map to the same instance.
        PikeSimpleHandler simpleHandler = new PikeSimpleHandler();
        NotifyHandler notifyHandler = new NotifyHandler();

        client.addHandler(31, simpleHandler);
        client.addHandler(32, simpleHandler);

        client.addHandler(27, handler);
        client.addHandler(28, handler);

        client.addListener(29, notifyHandler);
        client.addListener(30, notifyHandler);
    }
}
