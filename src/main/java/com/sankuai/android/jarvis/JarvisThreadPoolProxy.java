/*
 * Limits how many tasks of one named pool run at once, while the executor from JarvisManager does
 * the actual running. The superclass supplies only the size limits and shutdown state, and its
 * SynchronousQueue holds no tasks here. execute either dispatches a task at once, raising
 * activeTaskCount, or parks it in mTaskQueue when all slots are taken or earlier tasks are still
 * waiting. Each dispatched task travels in a JarvisPoolTask with the shared drainer, whose
 * drainQueue releases the slot and moves waiting tasks into free ones. queueLock guards the
 * queue-or-dispatch decision and the recheck future shared by both paths, and execute also reports
 * submission bursts and backlog sizes.
 */
package com.sankuai.android.jarvis;

import android.os.SystemClock;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class JarvisThreadPoolProxy extends ThreadPoolExecutor {
    /**
     * When PatchProxy.isSupport accepts a call against this redirect, accessDispatch handles it
     * and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tasks handed to the shared executor and not yet drained. dispatchTask and drainQueue raise
     * it, drainQueue lowers it once per finished task, and getMaximumPoolSize is the limit it is
     * compared against.
     */
    public AtomicInteger activeTaskCount;
    /**
     * Tasks waiting for a free slot, taken out in the queue's own order by drainQueue.
     */
    @Keep
    public BlockingQueue<Runnable> mTaskQueue;
    public String poolName;
    /**
     * True only for the pool named "parallel"; only that pool schedules or cancels
     * scheduledFuture.
     */
    public boolean parallel;
    public JarvisThreadPriority priority;
    /**
     * Number of bursts reported; once it reaches 1, execute stops measuring submission windows for
     * good.
     */
    public volatile int overflowCount;
    /**
     * elapsedRealtime at the start of the current 5 second window; 0 until the first submission.
     */
    public volatile long windowStart;
    public AtomicInteger windowTaskCount;
    /**
     * 0 before any backlog report, 1 after the report at 100 queued tasks, and 2 after the one at
     * 200.
     */
    public AtomicInteger warningLevel;
    public TaskQueueDrainer drainer;
    /**
     * Held while checking activeTaskCount together with polling or offering on mTaskQueue, and
     * while creating scheduledFuture.
     */
    public Object queueLock;
    /**
     * Pending JarvisStats.scheduleRecheck result for the parallel pool. It is created when tasks
     * are left waiting, and drainQueue cancels and clears it once it takes a task off the queue.
     */
    public volatile ScheduledFuture<?> scheduledFuture;

    /**
     * Declares nothing; it types the drainer that each JarvisPoolTask receives.
     */
    public interface Drainable {
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4107797958742721395L);
    }

    /**
     * The superclass gets a SynchronousQueue and no factory, so its sizes serve only as numbers:
     * getMaximumPoolSize becomes the running-task limit. The usual ThreadPoolExecutor checks still
     * apply, so the maximum must be at least 1 and not below the core size.
     */
    public JarvisThreadPoolProxy(String str, int i, int i2, long j, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, JarvisThreadPriority jarvisThreadPriority) {
        super(i, i2, j, timeUnit, new SynchronousQueue());
        Object[] objArr = {str, new Integer(i), new Integer(i2), new Long(j), timeUnit, blockingQueue, jarvisThreadPriority};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5173604)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5173604);
            return;
        }
        this.windowTaskCount = new AtomicInteger();
        this.warningLevel = new AtomicInteger();
        this.queueLock = new Object();
        this.scheduledFuture = null;
        this.poolName = str;
        this.activeTaskCount = new AtomicInteger(0);
        this.drainer = new TaskQueueDrainer();
        setBlockingQueue(blockingQueue);
        this.priority = jarvisThreadPriority;
        // TextUtils.equals accepts null, so a null name simply gives a pool that is not parallel.
        this.parallel = TextUtils.equals("parallel", str);
    }

    /**
     * A PriorityBlockingQueue is kept so its ordering survives. Any other queue, including a
     * bounded one, is replaced by a new LinkedBlockingQueue, whose default capacity of
     * Integer.MAX_VALUE keeps offer in execute from failing for lack of room.
     */
    private void setBlockingQueue(BlockingQueue<Runnable> blockingQueue) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{blockingQueue}, this, changeQuickRedirect2, 11109107)) {
            PatchProxy.accessDispatch(new Object[]{blockingQueue}, this, changeQuickRedirect2, 11109107);
        } else if (blockingQueue instanceof PriorityBlockingQueue) {
            this.mTaskQueue = blockingQueue;
        } else {
            this.mTaskQueue = new LinkedBlockingQueue();
        }
    }

    /**
     * One instance is created per pool and passed into every JarvisPoolTask that pool dispatches.
     */
    public final class TaskQueueDrainer implements Drainable {
        public ChangeQuickRedirect changeQuickRedirect;

        public TaskQueueDrainer() {
            Object[] objArr = {JarvisThreadPoolProxy.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11943420)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11943420);
            }
        }

        /**
         * Must run once for each dispatched task, since it undoes that task's increment. It then
         * refills free slots from mTaskQueue until the queue is empty or the limit is hit. With a
         * limit of 4 and 4 in flight, one finished task frees one slot and dispatches one queued
         * task.
         */
        public final void drainQueue() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 7037472)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 7037472);
                return;
            }
            // Releases the finished task's slot before looking for room.
            JarvisThreadPoolProxy.this.activeTaskCount.decrementAndGet();
            while (JarvisThreadPoolProxy.this.activeTaskCount.get() < JarvisThreadPoolProxy.this.getMaximumPoolSize()) {
                Runnable runnable = null;
                synchronized (JarvisThreadPoolProxy.this.queueLock) {
                    // The limit is checked again under the lock because execute and other drainers
                    // change the count at the same time; without this check, two drainers could
                    // both fill the last slot.
                    if (JarvisThreadPoolProxy.this.activeTaskCount.get() >= JarvisThreadPoolProxy.this.getMaximumPoolSize()) {
                        break;
                    }
                    // poll returns null on an empty queue, which ends the loop below.
                    Object poll = JarvisThreadPoolProxy.this.mTaskQueue.poll();
                    // An element that is not a Runnable is printed when it is a String or a char
                    // array. It then fails with ClassCastException, and no slot is taken for it.
                    if (poll != null && !(poll instanceof Runnable)) {
                        if (poll instanceof String) {
                            System.out.println(poll);
                        } else if (poll instanceof char[]) {
                            StringBuilder sb = new StringBuilder();
                            for (char c : (char[]) poll) {
                                sb.append(c);
                            }
                            System.out.println(sb);
                        }
                        throw new ClassCastException();
                    }
                    runnable = (Runnable) poll;
                    if (runnable != null) {
                        // The count rises while the lock is still held, so the next check, here or
                        // in execute, sees the slot as taken.
                        JarvisThreadPoolProxy.this.activeTaskCount.incrementAndGet();
                    }
                    // For the parallel pool, taking a task off the queue makes the pending recheck
                    // unnecessary, so the recheck is cancelled with interruption and cleared.
                    if (JarvisThreadPoolProxy.this.parallel && poll != null && JarvisThreadPoolProxy.this.scheduledFuture != null) {
                        JarvisThreadPoolProxy.this.scheduledFuture.cancel(true);
                        JarvisThreadPoolProxy.this.scheduledFuture = null;
                    }
                }
                if (runnable != null) {
                    // The task is handed over outside the lock so that other submitters are not
                    // held up. The same drainer goes along so the new task can release its slot in
                    // turn.
                    JarvisManager.getInstance().getExecutor().execute(new JarvisPoolTask(runnable, JarvisThreadPoolProxy.this.poolName, JarvisThreadPoolProxy.this.drainer, JarvisThreadPoolProxy.this.priority));
                } else {
                    break;
                }
            }
            // If waiters remain once the slots are full, the parallel pool schedules a recheck.
            // The null test is repeated under the lock so that racing callers create only one
            // future.
            if (JarvisThreadPoolProxy.this.parallel && JarvisThreadPoolProxy.this.scheduledFuture == null && !JarvisThreadPoolProxy.this.mTaskQueue.isEmpty()) {
                synchronized (JarvisThreadPoolProxy.this.queueLock) {
                    if (JarvisThreadPoolProxy.this.scheduledFuture == null) {
                        JarvisThreadPoolProxy.this.scheduledFuture = JarvisStats.scheduleRecheck();
                    }
                }
            }
        }
    }

    /**
     * Takes a slot and hands the task to JarvisManager's executor. execute calls it only after
     * finding, under queueLock, that a slot is free and nothing is waiting. Each call needs one
     * matching drainQueue to give the slot back.
     */
    public final void dispatchTask(Runnable runnable) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect2, 16150604)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect2, 16150604);
            return;
        }
        this.activeTaskCount.incrementAndGet();
        JarvisManager.getInstance().getExecutor().execute(new JarvisPoolTask(runnable, this.poolName, this.drainer, this.priority));
    }

    @Override // java.util.concurrent.ThreadPoolExecutor, java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect2, 6241165)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect2, 6241165);
            return;
        }
        // A task submitted after shutdown is dropped without reaching any rejection handler.
        if (isShutdown()) {
            return;
        }
        // Counts submissions per 5 second window; a window with more than 300 is reported once
        if (this.overflowCount < 1) {
            if (this.windowStart == 0L) {
                this.windowStart = SystemClock.elapsedRealtime();
            }
            if (SystemClock.elapsedRealtime() - this.windowStart <= 5000L) {
                this.windowTaskCount.incrementAndGet();
            } else {
                // Example: 350 submissions arrive within the first 5000 ms, then one more at 6000
                // ms. That late call sees 350 > 300, reports it, resets the count to 0 and starts
                // a new window without counting itself.
                if (this.windowTaskCount.get() > 300) {
                    this.overflowCount++;
                    if (JarvisManager.getInstance().isDebug()) {
                        JarvisStats.logTaskBurst(this.poolName, this.windowTaskCount.get());
                    }
                    JarvisStats.reportTaskBurst(this.poolName, this.windowTaskCount.get());
                }
                this.windowTaskCount.set(0);
                this.windowStart = SystemClock.elapsedRealtime();
            }
        }
        boolean queued = false;
        synchronized (this.queueLock) {
            // A task is queued when all slots are busy, and also whenever others are already
            // waiting, so it cannot overtake them. With a limit of 4, 2 running and 1 waiting, a
            // new task still goes to the queue.
            if (this.activeTaskCount.get() >= getMaximumPoolSize() || !this.mTaskQueue.isEmpty()) {
                this.mTaskQueue.offer(runnable);
                queued = true;
            }
        }
        if (queued) {
            // Reports the backlog once at 100 and once at 200 queued tasks
            if (this.warningLevel.get() < 2) {
                // The size is read after the offer, so the task that brings the queue to 100
                // triggers the first report.
                if (this.warningLevel.get() == 0 && this.mTaskQueue.size() >= 100) {
                    this.warningLevel.incrementAndGet();
                    if (JarvisManager.getInstance().isDebug()) {
                        JarvisStats.logQueueBacklog(this.poolName, this.mTaskQueue.size());
                    }
                    JarvisStats.reportQueueBacklog(this.poolName, this.mTaskQueue.size());
                } else if (this.warningLevel.get() == 1 && this.mTaskQueue.size() >= 200) {
                    this.warningLevel.incrementAndGet();
                    if (JarvisManager.getInstance().isDebug()) {
                        JarvisStats.logQueueBacklog(this.poolName, this.mTaskQueue.size());
                    }
                    JarvisStats.reportQueueBacklog(this.poolName, this.mTaskQueue.size());
                }
            }
            // The first task left waiting in the parallel pool schedules a recheck when none is
            // pending. The null test is repeated under the lock for the same reason as in
            // drainQueue.
            if (this.parallel && this.scheduledFuture == null) {
                synchronized (this.queueLock) {
                    if (this.scheduledFuture == null) {
                        this.scheduledFuture = JarvisStats.scheduleRecheck();
                    }
                }
            }
        } else {
            dispatchTask(runnable);
        }
    }

    @Override // java.util.concurrent.ThreadPoolExecutor, java.util.concurrent.AbstractExecutorService, java.util.concurrent.ExecutorService
    public final List<Runnable> shutdownNow() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 8961582)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 8961582);
        }
        // The list returned by the superclass is ignored because no task is ever put in its
        // SynchronousQueue. The tasks still waiting in mTaskQueue are moved out and returned
        // unrun.
        super.shutdownNow();
        ArrayList arrayList = new ArrayList();
        this.mTaskQueue.drainTo(arrayList);
        return arrayList;
    }

    @Override // java.util.concurrent.ThreadPoolExecutor
    public final int getActiveCount() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 4313977)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 4313977)).intValue();
        }
        return this.activeTaskCount.get();
    }

    @Override // java.util.concurrent.ThreadPoolExecutor
    public final int getPoolSize() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 15295222)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 15295222)).intValue();
        }
        return this.activeTaskCount.get();
    }

    @Override // java.util.concurrent.ThreadPoolExecutor, java.util.concurrent.AbstractExecutorService, java.util.concurrent.ExecutorService
    public final void shutdown() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 13724408)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 13724408);
            return;
        }
        super.shutdown();
    }
}
