/*
 * Every method here hands out a thread, a thread pool or an executor by forwarding to the
 * process-wide JarvisManager singleton, passing the caller's name string plus whichever of
 * priority, ThreadFactory or RejectedExecutionHandler it takes, and null for the rest. Each method
 * first asks PatchProxy.isSupport whether a redirect exists for its own numeric key and, if so,
 * returns PatchProxy.accessDispatch's result without running its body. Many overloads then repeat
 * that check against JarvisManager.changeQuickRedirect with the manager as receiver. Thread
 * creation and shared-executor lookups branch on manager.isCustomThreadEnabled(), falling back to
 * plain Thread or AsyncTask executors when it is false.
 */
package com.sankuai.android.jarvis;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Jarvis {
    /**
     * Static redirect slot handed to every PatchProxy call in this class, paired with that
     * method's own numeric key; each method shadows it with a local of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callback type for the single listener slot on JarvisManager: registerRunnableListener stores
     * one and unregisterRunnableListener clears it, and nothing in this class calls onRun itself.
     */
    public interface RunnableListener {
        void onRun();
    }

    static {
        // Runs once at class load, reporting a fixed id to PaladinReporter before any factory
        // method can execute.
        com.meituan.android.paladin.PaladinReporter.reportId(-2632134932749495230L);
    }

    /**
     * Reads the pool size straight from JarvisManager.getPoolSize; unlike the two-stage methods
     * below, only this class's redirect is checked, with no manager-level stage.
     */
    public static int getPoolSize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15708667) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15708667)).intValue() : JarvisManager.getInstance().getPoolSize();
    }

    /**
     * Deprecated parameterless init: it builds a fresh NoopTask and hands it to
     * JarvisManager.init, returning the manager's boolean, while init(JarvisConfig) further down
     * is the configuration-based entry point.
     */
    @Deprecated
    public static boolean init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        // When this class's redirect applies, the manager is never looked up and the dispatched
        // Boolean, unboxed, is the result.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6333513)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6333513)).booleanValue();
        }
        JarvisManager manager = JarvisManager.getInstance();
        Object[] objArr2 = new Object[0];
        // Second stage uses the manager's own redirect field with the manager instance as
        // receiver; manager.init runs only when neither stage reports support.
        ChangeQuickRedirect changeQuickRedirect2 = JarvisManager.changeQuickRedirect;
        return PatchProxy.isSupport(objArr2, manager, changeQuickRedirect2, 16059977) ? ((Boolean) PatchProxy.accessDispatch(objArr2, manager, changeQuickRedirect2, 16059977)).booleanValue() : manager.init(new NoopTask());
    }

    /**
     * Name-only cached pool that passes null as the second argument; the overloads taking a
     * priority or a ThreadFactory further down skip the manager-level redirect that this one
     * keeps.
     */
    public static ExecutorService newCachedThreadPool(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7183731)) {
            return (ExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7183731);
        }
        JarvisManager manager = JarvisManager.getInstance();
        Object[] objArr2 = {str};
        ChangeQuickRedirect changeQuickRedirect2 = JarvisManager.changeQuickRedirect;
        return PatchProxy.isSupport(objArr2, manager, changeQuickRedirect2, 4694227) ? (ExecutorService) PatchProxy.accessDispatch(objArr2, manager, changeQuickRedirect2, 4694227) : manager.createCachedThreadPool(str, null);
    }

    public static ExecutorService newFixedThreadPool(String str, int i) {
        // i is boxed into a fresh Integer only so it can sit in the Object[] that PatchProxy
        // inspects; the manager stage builds its own array again because it checks under a
        // different redirect and key.
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8986000)) {
            return (ExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8986000);
        }
        JarvisManager manager = JarvisManager.getInstance();
        Object[] objArr2 = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = JarvisManager.changeQuickRedirect;
        // i reaches createFixedThreadPool unchanged, with null in the last position.
        return PatchProxy.isSupport(objArr2, manager, changeQuickRedirect2, 1378159) ? (ExecutorService) PatchProxy.accessDispatch(objArr2, manager, changeQuickRedirect2, 1378159) : manager.createFixedThreadPool(str, i, null);
    }

    /**
     * Scheduled counterpart of newFixedThreadPool, with the same two redirect stages, forwarding i
     * and a trailing null.
     */
    public static ScheduledExecutorService newScheduledThreadPool(String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7032796)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7032796);
        }
        JarvisManager manager = JarvisManager.getInstance();
        Object[] objArr2 = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = JarvisManager.changeQuickRedirect;
        return PatchProxy.isSupport(objArr2, manager, changeQuickRedirect2, 804517) ? (ScheduledExecutorService) PatchProxy.accessDispatch(objArr2, manager, changeQuickRedirect2, 804517) : manager.createScheduledThreadPool(str, i, null);
    }

    /**
     * Single-thread executor by name, with both redirect stages, ending in
     * createSingleThreadExecutor with a null second argument.
     */
    public static ExecutorService newSingleThreadExecutor(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14181236)) {
            return (ExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14181236);
        }
        JarvisManager manager = JarvisManager.getInstance();
        Object[] objArr2 = {str};
        ChangeQuickRedirect changeQuickRedirect2 = JarvisManager.changeQuickRedirect;
        return PatchProxy.isSupport(objArr2, manager, changeQuickRedirect2, 1447396) ? (ExecutorService) PatchProxy.accessDispatch(objArr2, manager, changeQuickRedirect2, 1447396) : manager.createSingleThreadExecutor(str, null);
    }

    /**
     * Scheduled single-thread variant with the same structure, ending in
     * createSingleThreadScheduledExecutor with a null second argument.
     */
    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1502399)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1502399);
        }
        JarvisManager manager = JarvisManager.getInstance();
        Object[] objArr2 = {str};
        ChangeQuickRedirect changeQuickRedirect2 = JarvisManager.changeQuickRedirect;
        return PatchProxy.isSupport(objArr2, manager, changeQuickRedirect2, 10195464) ? (ScheduledExecutorService) PatchProxy.accessDispatch(objArr2, manager, changeQuickRedirect2, 10195464) : manager.createSingleThreadScheduledExecutor(str, null);
    }

    /**
     * Builds but does not start a thread, since nothing here calls start(). The public signature
     * takes the name first, while both constructors below receive the runnable before the name.
     * When manager.isCustomThreadEnabled() is true the result is a JarvisThread, otherwise a plain
     * java.lang.Thread, so callers cannot rely on the concrete class.
     */
    public static Thread newThread(String str, Runnable runnable) {
        Object[] objArr = {str, runnable};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5467048)) {
            return (Thread) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5467048);
        }
        JarvisManager manager = JarvisManager.getInstance();
        Object[] objArr2 = {str, runnable};
        ChangeQuickRedirect changeQuickRedirect2 = JarvisManager.changeQuickRedirect;
        // The ternaries resolve left to right: the manager redirect first, then the custom-thread
        // flag, which is read on every call rather than cached here.
        return PatchProxy.isSupport(objArr2, manager, changeQuickRedirect2, 13331117) ? (Thread) PatchProxy.accessDispatch(objArr2, manager, changeQuickRedirect2, 13331117) : manager.isCustomThreadEnabled() ? new JarvisThread(runnable, str) : new Thread(runnable, str);
    }

    /**
     * Checks only this class's redirect, then calls createThreadPoolExecutor with null factory,
     * handler and priority. The int, int, long, TimeUnit, BlockingQueue parameters keep the order
     * of ThreadPoolExecutor's own constructor and are forwarded in that order; every
     * newThreadPoolExecutor overload reaches this same manager method.
     */
    public static ThreadPoolExecutor newThreadPoolExecutor(String str, int i, int i2, long j, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue) {
        Object[] objArr = {str, new Integer(i), new Integer(i2), new Long(j), timeUnit, blockingQueue};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12664653) ? (ThreadPoolExecutor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12664653) : JarvisManager.getInstance().createThreadPoolExecutor(str, i, i2, j, timeUnit, blockingQueue, null, null, null);
    }

    /**
     * Returns a shared executor instead of creating one: the manager's parallelExecutor field when
     * custom threads are enabled, else AsyncTask.THREAD_POOL_EXECUTOR. With the flag unchanged,
     * repeated calls return that same field value or the same AsyncTask static.
     */
    public static Executor obtainExecutor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3312904)) {
            return (Executor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3312904);
        }
        JarvisManager manager = JarvisManager.getInstance();
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = JarvisManager.changeQuickRedirect;
        return PatchProxy.isSupport(objArr2, manager, changeQuickRedirect2, 2423090) ? (Executor) PatchProxy.accessDispatch(objArr2, manager, changeQuickRedirect2, 2423090) : manager.isCustomThreadEnabled() ? manager.parallelExecutor : AsyncTask.THREAD_POOL_EXECUTOR;
    }

    /**
     * Serial counterpart of obtainExecutor: the manager's serialExecutor when custom threads are
     * enabled, else AsyncTask.SERIAL_EXECUTOR, which runs submitted tasks one at a time in
     * submission order across the whole process.
     */
    public static Executor obtainSerialExecutor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13197994)) {
            return (Executor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13197994);
        }
        JarvisManager manager = JarvisManager.getInstance();
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = JarvisManager.changeQuickRedirect;
        return PatchProxy.isSupport(objArr2, manager, changeQuickRedirect2, 5264746) ? (Executor) PatchProxy.accessDispatch(objArr2, manager, changeQuickRedirect2, 5264746) : manager.isCustomThreadEnabled() ? manager.serialExecutor : AsyncTask.SERIAL_EXECUTOR;
    }

    public static void registerRunnableListener(@NonNull RunnableListener runnableListener) {
        Object[] objArr = {runnableListener};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 544252)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 544252);
        } else {
            JarvisManager.getInstance().runnableListener = runnableListener;
        }
    }

    /**
     * Clears the slot whichever listener was registered; with none registered it just stores null
     * again.
     */
    public static void unregisterRunnableListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2591637)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2591637);
        } else {
            JarvisManager.getInstance().runnableListener = null;
        }
    }

    /**
     * Priority overload: factory and handler go as null, and the priority fills the last argument.
     */
    public static ThreadPoolExecutor newThreadPoolExecutor(String str, int i, int i2, long j, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, JarvisThreadPriority jarvisThreadPriority) {
        Object[] objArr = {str, new Integer(i), new Integer(i2), new Long(j), timeUnit, blockingQueue, jarvisThreadPriority};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12283817) ? (ThreadPoolExecutor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12283817) : JarvisManager.getInstance().createThreadPoolExecutor(str, i, i2, j, timeUnit, blockingQueue, null, null, jarvisThreadPriority);
    }

    /**
     * Factory overload: the factory fills the seventh argument, while handler and priority are
     * null.
     */
    public static ThreadPoolExecutor newThreadPoolExecutor(String str, int i, int i2, long j, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, ThreadFactory threadFactory) {
        Object[] objArr = {str, new Integer(i), new Integer(i2), new Long(j), timeUnit, blockingQueue, threadFactory};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16630608) ? (ThreadPoolExecutor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16630608) : JarvisManager.getInstance().createThreadPoolExecutor(str, i, i2, j, timeUnit, blockingQueue, threadFactory, null, null);
    }

    /**
     * Configuration-based init that returns JarvisManager.init(JarvisConfig) directly, behind only
     * this class's redirect check and with no NoopTask, unlike the deprecated overload.
     */
    public static boolean init(JarvisConfig jarvisConfig) {
        Object[] objArr = {jarvisConfig};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7172664) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7172664)).booleanValue() : JarvisManager.getInstance().init(jarvisConfig);
    }

    /**
     * Calls createCachedThreadPool(name, priority) right after this class's own check, without the
     * manager-level redirect stage that the name-only overload performs.
     */
    public static ExecutorService newCachedThreadPool(String str, JarvisThreadPriority jarvisThreadPriority) {
        Object[] objArr = {str, jarvisThreadPriority};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7971235) ? (ExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7971235) : JarvisManager.getInstance().createCachedThreadPool(str, jarvisThreadPriority);
    }

    /**
     * Fixed pool with explicit priority; i and the priority go to the manager unchanged.
     */
    public static ExecutorService newFixedThreadPool(String str, int i, JarvisThreadPriority jarvisThreadPriority) {
        Object[] objArr = {str, new Integer(i), jarvisThreadPriority};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2612902) ? (ExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2612902) : JarvisManager.getInstance().createFixedThreadPool(str, i, jarvisThreadPriority);
    }

    /**
     * Scheduled pool with explicit priority, behind the same single redirect check.
     */
    public static ScheduledExecutorService newScheduledThreadPool(String str, int i, JarvisThreadPriority jarvisThreadPriority) {
        Object[] objArr = {str, new Integer(i), jarvisThreadPriority};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6723112) ? (ScheduledExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6723112) : JarvisManager.getInstance().createScheduledThreadPool(str, i, jarvisThreadPriority);
    }

    /**
     * Single-thread executor with explicit priority, forwarded directly after this class's check.
     */
    public static ExecutorService newSingleThreadExecutor(String str, JarvisThreadPriority jarvisThreadPriority) {
        Object[] objArr = {str, jarvisThreadPriority};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4625924) ? (ExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4625924) : JarvisManager.getInstance().createSingleThreadExecutor(str, jarvisThreadPriority);
    }

    /**
     * Scheduled single-thread executor with explicit priority, forwarded the same way.
     */
    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String str, JarvisThreadPriority jarvisThreadPriority) {
        Object[] objArr = {str, jarvisThreadPriority};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5203938) ? (ScheduledExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5203938) : JarvisManager.getInstance().createSingleThreadScheduledExecutor(str, jarvisThreadPriority);
    }

    /**
     * Factory and RejectedExecutionHandler overload; only the priority is left null.
     */
    public static ThreadPoolExecutor newThreadPoolExecutor(String str, int i, int i2, long j, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, ThreadFactory threadFactory, RejectedExecutionHandler rejectedExecutionHandler) {
        Object[] objArr = {str, new Integer(i), new Integer(i2), new Long(j), timeUnit, blockingQueue, threadFactory, rejectedExecutionHandler};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5326054) ? (ThreadPoolExecutor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5326054) : JarvisManager.getInstance().createThreadPoolExecutor(str, i, i2, j, timeUnit, blockingQueue, threadFactory, rejectedExecutionHandler, null);
    }

    /**
     * ThreadFactory overload: it reaches the manager's three-argument createCachedThreadPool with
     * a trailing null, a different call from the priority overload above, so the cached-pool
     * overloads here never set factory and priority together.
     */
    public static ExecutorService newCachedThreadPool(String str, ThreadFactory threadFactory) {
        Object[] objArr = {str, threadFactory};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11028007) ? (ExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11028007) : JarvisManager.getInstance().createCachedThreadPool(str, threadFactory, null);
    }

    /**
     * Fixed pool built from the caller's factory, with a trailing null in fourth position.
     */
    public static ExecutorService newFixedThreadPool(String str, int i, ThreadFactory threadFactory) {
        Object[] objArr = {str, new Integer(i), threadFactory};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14379710) ? (ExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14379710) : JarvisManager.getInstance().createFixedThreadPool(str, i, threadFactory, null);
    }

    /**
     * Scheduled pool from the caller's factory, with a trailing null.
     */
    public static ScheduledExecutorService newScheduledThreadPool(String str, int i, ThreadFactory threadFactory) {
        Object[] objArr = {str, new Integer(i), threadFactory};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3611014) ? (ScheduledExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3611014) : JarvisManager.getInstance().createScheduledThreadPool(str, i, threadFactory, null);
    }

    /**
     * Single-thread executor from the caller's factory, with a trailing null.
     */
    public static ExecutorService newSingleThreadExecutor(String str, ThreadFactory threadFactory) {
        Object[] objArr = {str, threadFactory};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16439215) ? (ExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16439215) : JarvisManager.getInstance().createSingleThreadExecutor(str, threadFactory, null);
    }

    /**
     * Scheduled single-thread executor from the caller's factory, with a trailing null.
     */
    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String str, ThreadFactory threadFactory) {
        Object[] objArr = {str, threadFactory};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8379291) ? (ScheduledExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8379291) : JarvisManager.getInstance().createSingleThreadScheduledExecutor(str, threadFactory, null);
    }

    /**
     * Most general form: the other newThreadPoolExecutor overloads call the same
     * createThreadPoolExecutor with null in place of what they lack, so only this one sets
     * factory, handler and priority together.
     */
    public static ThreadPoolExecutor newThreadPoolExecutor(String str, int i, int i2, long j, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, ThreadFactory threadFactory, RejectedExecutionHandler rejectedExecutionHandler, JarvisThreadPriority jarvisThreadPriority) {
        Object[] objArr = {str, new Integer(i), new Integer(i2), new Long(j), timeUnit, blockingQueue, threadFactory, rejectedExecutionHandler, jarvisThreadPriority};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15863560) ? (ThreadPoolExecutor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15863560) : JarvisManager.getInstance().createThreadPoolExecutor(str, i, i2, j, timeUnit, blockingQueue, threadFactory, rejectedExecutionHandler, jarvisThreadPriority);
    }

    /**
     * Takes a second string and a long, forwarding both unchanged to createSingleThreadExecutor
     * after a null factory; this overload keeps both redirect stages, whereas the factory-taking
     * variant further down checks only this class's.
     */
    public static ExecutorService newSingleThreadExecutor(String str, String str2, long j) {
        Object[] objArr = {str, str2, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3871236)) {
            return (ExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3871236);
        }
        JarvisManager manager = JarvisManager.getInstance();
        Object[] objArr2 = {str, str2, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = JarvisManager.changeQuickRedirect;
        return PatchProxy.isSupport(objArr2, manager, changeQuickRedirect2, 6359807) ? (ExecutorService) PatchProxy.accessDispatch(objArr2, manager, changeQuickRedirect2, 6359807) : manager.createSingleThreadExecutor(str, null, str2, j);
    }

    /**
     * Here the argument order already matches Thread's (group, target, name) constructor; the
     * choice between JarvisThread and Thread follows the same flag as newThread(String, Runnable),
     * and again nothing starts the thread.
     */
    public static Thread newThread(ThreadGroup threadGroup, Runnable runnable, String str) {
        Object[] objArr = {threadGroup, runnable, str};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2624746)) {
            return (Thread) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2624746);
        }
        JarvisManager manager = JarvisManager.getInstance();
        Object[] objArr2 = {threadGroup, runnable, str};
        ChangeQuickRedirect changeQuickRedirect2 = JarvisManager.changeQuickRedirect;
        return PatchProxy.isSupport(objArr2, manager, changeQuickRedirect2, 8752272) ? (Thread) PatchProxy.accessDispatch(objArr2, manager, changeQuickRedirect2, 8752272) : manager.isCustomThreadEnabled() ? new JarvisThread(threadGroup, runnable, str) : new Thread(threadGroup, runnable, str);
    }

    /**
     * Factory variant of newSingleThreadExecutor(String, String, long): str2 and j pass through
     * the same way, behind only this class's redirect.
     */
    public static ExecutorService newSingleThreadExecutor(String str, ThreadFactory threadFactory, String str2, long j) {
        Object[] objArr = {str, threadFactory, str2, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 671759) ? (ExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 671759) : JarvisManager.getInstance().createSingleThreadExecutor(str, threadFactory, str2, j);
    }

    /**
     * j is forwarded as the fourth constructor argument; in the plain Thread branch that is the
     * stackSize of Thread(ThreadGroup, Runnable, String, long), which the virtual machine may
     * treat as a hint or ignore, and zero makes it behave like the three-argument constructor.
     */
    public static Thread newThread(ThreadGroup threadGroup, Runnable runnable, String str, long j) {
        Object[] objArr = {threadGroup, runnable, str, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = Jarvis.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8509283)) {
            return (Thread) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8509283);
        }
        JarvisManager manager = JarvisManager.getInstance();
        Object[] objArr2 = {threadGroup, runnable, str, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = JarvisManager.changeQuickRedirect;
        return PatchProxy.isSupport(objArr2, manager, changeQuickRedirect2, 1256483) ? (Thread) PatchProxy.accessDispatch(objArr2, manager, changeQuickRedirect2, 1256483) : manager.isCustomThreadEnabled() ? new JarvisThread(threadGroup, runnable, str, j) : new Thread(threadGroup, runnable, str, j);
    }
}
