/*
 * Gives a pool with a fixed name the ThreadPoolExecutor type while, when JarvisManager allows
 * custom pools, handing all work to an executor built by Jarvis.newThreadPoolExecutor. Both
 * constructors fix the name and timings and call createDelegate, which shrinks this pool to one
 * thread and stores the delegate. When no delegate is made, each method falls back to the plain
 * superclass behaviour. Forwarded tasks are wrapped so that this class's beforeExecute and
 * afterExecute still run around them, and Comparable tasks keep their ordering. Shutdown calls and
 * size queries are passed on to the delegate as well.
 */
package com.sankuai.android.jarvis;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class PriorityDelegatingExecutor extends ThreadPoolExecutor {
    /**
     * When PatchProxy.isSupport accepts a call against this redirect, accessDispatch handles it
     * and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null when custom pools are disabled; execute, both counts and both shutdown methods branch
     * on it.
     */
    public ThreadPoolExecutor delegate;

    @Override // java.util.concurrent.ThreadPoolExecutor, java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect2, 11724039)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect2, 11724039);
            return;
        }
        ThreadPoolExecutor threadPoolExecutor = this.delegate;
        if (threadPoolExecutor == null) {
            super.execute(runnable);
        } else if (runnable instanceof Comparable) {
            threadPoolExecutor.execute(new ComparableRunnableWrapper((Comparable) runnable));
        } else {
            threadPoolExecutor.execute(new HookedRunnable(runnable));
        }
    }

    @Override // java.util.concurrent.ThreadPoolExecutor
    public final int getActiveCount() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 7275860)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 7275860)).intValue();
        }
        ThreadPoolExecutor threadPoolExecutor = this.delegate;
        return threadPoolExecutor != null ? threadPoolExecutor.getActiveCount() : super.getActiveCount();
    }

    @Override // java.util.concurrent.ThreadPoolExecutor
    public final int getPoolSize() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 2866289)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 2866289)).intValue();
        }
        ThreadPoolExecutor threadPoolExecutor = this.delegate;
        return threadPoolExecutor != null ? threadPoolExecutor.getPoolSize() : super.getPoolSize();
    }

    @Override // java.util.concurrent.ThreadPoolExecutor, java.util.concurrent.AbstractExecutorService
    public final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(new Object[]{callable}, this, changeQuickRedirect2, 8845844) ? (RunnableFuture) PatchProxy.accessDispatch(new Object[]{callable}, this, changeQuickRedirect2, 8845844) : super.newTaskFor(callable);
    }

    @Override // java.util.concurrent.ThreadPoolExecutor, java.util.concurrent.AbstractExecutorService, java.util.concurrent.ExecutorService
    public final void shutdown() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 13653859)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 13653859);
            return;
        }
        ThreadPoolExecutor threadPoolExecutor = this.delegate;
        if (threadPoolExecutor != null) {
            threadPoolExecutor.shutdown();
        }
        super.shutdown();
    }

    @Override // java.util.concurrent.ThreadPoolExecutor, java.util.concurrent.AbstractExecutorService, java.util.concurrent.ExecutorService
    public final List<Runnable> shutdownNow() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 1141532)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 1141532);
        }
        ThreadPoolExecutor threadPoolExecutor = this.delegate;
        if (threadPoolExecutor == null) {
            return super.shutdownNow();
        }
        List<Runnable> list = threadPoolExecutor.shutdownNow();
        super.shutdownNow();
        return list;
    }

    /**
     * Does nothing unless JarvisManager reports custom pools as enabled. The core size is set to 1
     * before the maximum because setMaximumPoolSize rejects a maximum below the current core size.
     * The keep-alive becomes 100 ms before allowCoreThreadTimeOut(true), which rejects a
     * keep-alive of zero such as the 0 ms the second constructor passes. Left with one thread that
     * can time out, this pool holds few resources while the delegate does the work.
     */
    public final void createDelegate(String str, int i, int i2, long j, BlockingQueue<Runnable> blockingQueue, ThreadFactory threadFactory, RejectedExecutionHandler rejectedExecutionHandler, JarvisThreadPriority jarvisThreadPriority) {
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        Object[] objArr = {str, new Integer(i), new Integer(i2), new Long(j), timeUnit, blockingQueue, threadFactory, rejectedExecutionHandler, jarvisThreadPriority};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12922638)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12922638);
        } else if (!JarvisManager.getInstance().isCustomPoolEnabled()) {
        } else {
            setCorePoolSize(1);
            setMaximumPoolSize(1);
            setKeepAliveTime(100L, timeUnit);
            allowCoreThreadTimeOut(true);
            // The delegate receives the caller's original sizes, keep-alive, queue, factory,
            // handler and priority.
            this.delegate = Jarvis.newThreadPoolExecutor(str, i, i2, j, timeUnit, blockingQueue, threadFactory, rejectedExecutionHandler, jarvisThreadPriority);
        }
    }

    @Override // java.util.concurrent.ThreadPoolExecutor
    public void beforeExecute(Thread thread, Runnable runnable) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{thread, runnable}, this, changeQuickRedirect2, 2522248)) {
            PatchProxy.accessDispatch(new Object[]{thread, runnable}, this, changeQuickRedirect2, 2522248);
        } else {
            super.beforeExecute(thread, runnable);
        }
    }

    @Override // java.util.concurrent.ThreadPoolExecutor
    public void afterExecute(Runnable runnable, Throwable th) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{runnable, th}, this, changeQuickRedirect2, 9265943)) {
            PatchProxy.accessDispatch(new Object[]{runnable, th}, this, changeQuickRedirect2, 9265943);
        } else {
            super.afterExecute(runnable, th);
        }
    }

    /**
     * Orders wrappers by comparing the tasks they carry, so a priority queue in the delegate sorts
     * them as it would sort the raw tasks.
     */
    public final class ComparableRunnableWrapper<T extends Comparable<T> & Runnable> extends HookedRunnable implements Comparable<ComparableRunnableWrapper<T>> {
        public ChangeQuickRedirect changeQuickRedirect;
        public T comparableTask;

        public ComparableRunnableWrapper(T t) {
            super(t);
            Object[] objArr = {PriorityDelegatingExecutor.this, t};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10509757)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10509757);
                return;
            }
            this.comparableTask = t;
        }

        @Override // java.lang.Comparable
        public final int compareTo(ComparableRunnableWrapper<T> comparableRunnableWrapper) {
            Object[] objArr = {comparableRunnableWrapper};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14390080) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14390080)).intValue() : this.comparableTask.compareTo(comparableRunnableWrapper.comparableTask);
        }
    }

    /**
     * Carries a task to the delegate and runs this executor's hooks around it.
     */
    public class HookedRunnable implements Runnable {
        public ChangeQuickRedirect changeQuickRedirect;
        public Runnable wrappedTask;

        public HookedRunnable(Runnable runnable) {
            Object[] objArr = {PriorityDelegatingExecutor.this, runnable};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4876884)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4876884);
                return;
            }
            this.wrappedTask = runnable;
        }

        @Override // java.lang.Runnable
        public final void run() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 248401)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 248401);
                return;
            }
            // beforeExecute runs outside the try, so if it throws, neither the task nor
            // afterExecute runs.
            PriorityDelegatingExecutor.this.beforeExecute(Thread.currentThread(), this.wrappedTask);
            Throwable th = null;
            try {
                this.wrappedTask.run();
            } catch (RuntimeException e) {
                th = e;
                throw e;
            } catch (Error e2) {
                th = e2;
                throw e2;
            } catch (Throwable th2) {
                th = th2;
                throw new Error(th2);
            } finally {
                // afterExecute sees the unwrapped task and the original throwable, or null after a
                // normal return.
                PriorityDelegatingExecutor.this.afterExecute(this.wrappedTask, th);
            }
        }
    }

    /**
     * Uses a fixed pool name, a 1000 ms keep-alive and the caller's rejection handler; the
     * delegate gets no thread factory and no priority.
     */
    public PriorityDelegatingExecutor(int i, int i2, BlockingQueue<Runnable> blockingQueue, RejectedExecutionHandler rejectedExecutionHandler) {
        super(i, i2, 1000L, TimeUnit.MILLISECONDS, blockingQueue, rejectedExecutionHandler);
        Object[] objArr = {"DownloadManager-download", new Integer(i), new Integer(i2), new Long(1000L), TimeUnit.MILLISECONDS, blockingQueue, rejectedExecutionHandler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14850595)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14850595);
        } else {
            createDelegate("DownloadManager-download", i, i2, 1000L, blockingQueue, null, rejectedExecutionHandler, null);
        }
    }

    @Override // java.util.concurrent.ThreadPoolExecutor, java.util.concurrent.AbstractExecutorService
    public <T> RunnableFuture<T> newTaskFor(Runnable runnable, T t) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(new Object[]{runnable, t}, this, changeQuickRedirect2, 7445037) ? (RunnableFuture) PatchProxy.accessDispatch(new Object[]{runnable, t}, this, changeQuickRedirect2, 7445037) : super.newTaskFor(runnable, t);
    }

    /**
     * This pool itself gets a 0 ms keep-alive and AbortPolicy; the delegate gets the factory and
     * priority but no rejection handler.
     */
    public PriorityDelegatingExecutor(int i, int i2, BlockingQueue<Runnable> blockingQueue, ThreadFactory threadFactory, JarvisThreadPriority jarvisThreadPriority) {
        super(i, i2, 0L, TimeUnit.MILLISECONDS, blockingQueue, threadFactory, new ThreadPoolExecutor.AbortPolicy());
        Object[] objArr = {"glide-fifo", new Integer(i), new Integer(i2), new Long(0L), TimeUnit.MILLISECONDS, blockingQueue, threadFactory, null, jarvisThreadPriority};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1129038)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1129038);
        } else {
            createDelegate("glide-fifo", i, i2, 0L, blockingQueue, threadFactory, null, jarvisThreadPriority);
        }
    }
}
