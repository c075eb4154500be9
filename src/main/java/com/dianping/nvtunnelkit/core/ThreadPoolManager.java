package com.dianping.nvtunnelkit.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Named thread pools of the tunnels, made once each.
 */
public final class ThreadPoolManager {

    public static final ThreadPoolManager sInstance = new ThreadPoolManager();

    public final Map<String, ExecutorService> pools = new ConcurrentHashMap<>();

    /** ioMode pools are cached (grow with blocking work), the others fixed at coreSize. */
    public synchronized ExecutorService initPool(String name, int coreSize, boolean ioMode) {
        ExecutorService pool = pools.get(name);
        if (pool == null) {
            pool = ioMode ? Executors.newCachedThreadPool() : Executors.newFixedThreadPool(Math.max(1, coreSize));
            pools.put(name, pool);
        }
        return pool;
    }
}
