/*
 * Singleton that hands out executors for Jarvis. Until init takes a config, each factory method
 * builds a plain executor and the parallel and serial executors are AsyncTask's. After that, pools
 * asked for without a ThreadFactory become JarvisThreadPoolProxy instances whose tasks run on the
 * lazily built shared executor, and init replaces the parallel and serial executors with such
 * proxies. Scheduled pools, and pools given a factory, stay plain in both states.
 */
package com.sankuai.android.jarvis;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Behind Jarvis: once initialised with a config, pools without their own ThreadFactory are
 * JarvisThreadPoolProxy views on one shared executor, so idle pools hold no threads; before that,
 * and for pools with a factory, they are plain executors.
 */
public final class JarvisManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final JarvisManager INSTANCE = new JarvisManager();

    /**
     * Read by JarvisThread and JarvisPoolTask at the start of each run; volatile, so a listener
     * set on one thread is seen by the pool threads.
     */
    public volatile Jarvis.RunnableListener runnableListener;
    /**
     * These are AsyncTask's executors until init swaps in proxy pools; volatile, so callers on
     * other threads see the swap.
     */
    public volatile Executor parallelExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
    public volatile Executor serialExecutor = AsyncTask.SERIAL_EXECUTOR;

    public volatile boolean debug;
    /**
     * Set only by init and never cleared; its being non-null is what turns the custom pools on.
     */
    private volatile JarvisConfig config;
    private ThreadPoolExecutor sharedExecutor;
    private ScheduledExecutorService scheduler;

    public static JarvisManager getInstance() {
        return INSTANCE;
    }

    /** Takes the config on the first call; true when it was taken. */
    public synchronized boolean init(JarvisConfig jarvisConfig) {
        // A second init, or a null config, leaves the first setup untouched.
        if (config != null || jarvisConfig == null) {
            return false;
        }
        // The config is set before the pools are built, so isCustomPoolEnabled is already true and
        // both pools become proxies.
        config = jarvisConfig;
        // With 4 processors getPoolSize gives 9, so the maximum is 9. The floor of 4 only matters
        // on one processor, where 3 becomes 4.
        parallelExecutor = createThreadPoolExecutor("parallel", 0, Math.max(4, getPoolSize()), 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), null, null, null);
        serialExecutor = createThreadPoolExecutor("serial", 0, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), null, null, null);
        // The host's hook runs inside the lock, after both pools exist.
        jarvisConfig.onCreate();
        return true;
    }

    public int getPoolSize() {
        return Runtime.getRuntime().availableProcessors() * 2 + 1;
    }

    /**
     * Uses the same test as isCustomPoolEnabled: both follow whether init took a config.
     */
    public boolean isCustomThreadEnabled() {
        return config != null;
    }

    public boolean isCustomPoolEnabled() {
        return config != null;
    }

    /** Logs pool warnings too (off unless a debug build turns it on). */
    public boolean isDebug() {
        return debug;
    }

    public TaskCallback getTaskCallback() {
        // Reads the volatile config once, so the null check and the call see the same value.
        JarvisConfig current = config;
        return current == null ? null : current.getTaskCallback();
    }

    public long getDelay() {
        JarvisConfig current = config;
        return current == null ? 10L : current.getDelay();
    }

    /** The executor whose threads run the tasks of every proxy pool. */
    public synchronized ThreadPoolExecutor getExecutor() {
        if (sharedExecutor == null) {
            // No core threads and a SynchronousQueue: each task gets an idle thread or a new one.
            // Threads idle for 60 s end, so the shared executor holds no threads while no proxy
            // has work.
            sharedExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new JarvisThreadFactory("jarvis-shared", 0L));
        }
        return sharedExecutor;
    }

    public synchronized ScheduledExecutorService getScheduler() {
        if (scheduler == null) {
            // One low-priority thread serves the delayed rechecks that JarvisStats schedules.
            scheduler = new ScheduledThreadPoolExecutor(1, new JarvisThreadFactory("jarvis-stats", JarvisThreadPriority.PRIORITY_LOW, 0L));
        }
        return scheduler;
    }

    public ThreadPoolExecutor createThreadPoolExecutor(String name, int core, int max, long keepAlive, TimeUnit unit,
            BlockingQueue<Runnable> queue, ThreadFactory threadFactory, RejectedExecutionHandler handler,
            JarvisThreadPriority priority) {
        // On the proxy path the handler argument is not used, and the queue goes to the proxy as
        // given.
        if (threadFactory == null && isCustomPoolEnabled()) {
            return new JarvisThreadPoolProxy(name, core, Math.max(1, max), keepAlive, unit, queue, priority);
        }
        ThreadFactory factory = threadFactory != null ? threadFactory : new JarvisThreadFactory(name, priority, 0L);
        // ThreadPoolExecutor rejects a maximum below 1, so a max of 0 becomes 1. A null queue
        // becomes an unbounded LinkedBlockingQueue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(core, Math.max(1, max), keepAlive, unit,
                queue != null ? queue : new LinkedBlockingQueue<Runnable>(), factory);
        // Without a handler, the executor keeps ThreadPoolExecutor's default, which throws
        // RejectedExecutionException.
        if (handler != null) {
            executor.setRejectedExecutionHandler(handler);
        }
        return executor;
    }

    public ExecutorService createCachedThreadPool(String name, JarvisThreadPriority priority) {
        return createCachedThreadPool(name, null, priority);
    }

    public ExecutorService createCachedThreadPool(String name, ThreadFactory threadFactory, JarvisThreadPriority priority) {
        // The plain path uses a SynchronousQueue, as Executors.newCachedThreadPool does, so each
        // task gets a thread. The proxy path gets an unbounded LinkedBlockingQueue instead.
        return createThreadPoolExecutor(name, 0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                threadFactory == null && isCustomPoolEnabled() ? new LinkedBlockingQueue<Runnable>() : new SynchronousQueue<Runnable>(),
                threadFactory, null, priority);
    }

    public ExecutorService createFixedThreadPool(String name, int size, JarvisThreadPriority priority) {
        return createFixedThreadPool(name, size, null, priority);
    }

    public ExecutorService createFixedThreadPool(String name, int size, ThreadFactory threadFactory, JarvisThreadPriority priority) {
        // Core and max both equal size; a size of 0 gives core 0 and max 1 through the clamp in
        // createThreadPoolExecutor.
        return createThreadPoolExecutor(name, size, size, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory, null, priority);
    }

    public ExecutorService createSingleThreadExecutor(String name, JarvisThreadPriority priority) {
        return createFixedThreadPool(name, 1, null, priority);
    }

    public ExecutorService createSingleThreadExecutor(String name, ThreadFactory threadFactory, JarvisThreadPriority priority) {
        return createFixedThreadPool(name, 1, threadFactory, priority);
    }

    /** A single thread with its own name and stack size (a factory of them when none is given). */
    public ExecutorService createSingleThreadExecutor(String name, ThreadFactory threadFactory, String threadName, long stackSize) {
        // A factory always exists here, so this overload never yields a proxy, even after init.
        ThreadFactory factory = threadFactory != null ? threadFactory : new JarvisThreadFactory(threadName, stackSize);
        return createFixedThreadPool(name, 1, factory, null);
    }

    public ScheduledExecutorService createScheduledThreadPool(String name, int size, JarvisThreadPriority priority) {
        return createScheduledThreadPool(name, size, null, priority);
    }

    public ScheduledExecutorService createScheduledThreadPool(String name, int size, ThreadFactory threadFactory, JarvisThreadPriority priority) {
        // Scheduled pools are never proxies; a size below 1 becomes 1.
        return new ScheduledThreadPoolExecutor(Math.max(1, size),
                threadFactory != null ? threadFactory : new JarvisThreadFactory(name, priority, 0L));
    }

    public ScheduledExecutorService createSingleThreadScheduledExecutor(String name, JarvisThreadPriority priority) {
        return createScheduledThreadPool(name, 1, null, priority);
    }

    public ScheduledExecutorService createSingleThreadScheduledExecutor(String name, ThreadFactory threadFactory, JarvisThreadPriority priority) {
        return createScheduledThreadPool(name, 1, threadFactory, priority);
    }
}
