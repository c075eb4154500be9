/*
 * Holds batches of ready tasks in numbered slots and runs each slot on the main thread, either at
 * once through DispatchRunnable or at idle time through QueueIdleHandler. runAt removes a slot
 * before running it, so a second runAt of the same slot does nothing.
 */
package com.meituan.android.aurora;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 就绪任务批次表：每一格是一批已满足依赖的任务。DispatchRunnable 在主线程立即执行某一格，
 * QueueIdleHandler 在主线程空闲时逐个执行某一格。
 */
public final class ItemTable {

    /** 已登记、尚未执行完的空闲处理器；全部执行完后置为 null。 */
    public static volatile QueueIdleHandler pending;

    public final SparseArray<List<Task>> items = new SparseArray<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Slot numbers only increase and are never reused, so a slot cannot be overwritten before it
     * runs.
     */
    private int nextSlot;

    /** 把一批任务放进新的一格并返回格号。 */
    public synchronized int add(List<Task> tasks) {
        int slot = nextSlot++;
        items.put(slot, new ArrayList<>(tasks));
        return slot;
    }

    /** 立即在主线程执行第 i 格；不在主线程时投递过去。 */
    public void post(int i) {
        DispatchRunnable runnable = new DispatchRunnable(this, i);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** 在主线程空闲时执行第 i 格。 */
    public void postIdle(final int i) {
        // Posted first so that Looper.myQueue() is called on the main thread, which attaches the
        // idle handler to the main queue.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                QueueIdleHandler handler = new QueueIdleHandler(ItemTable.this, i);
                // Only the newest handler is kept here; a second postIdle overwrites the first.
                pending = handler;
                Looper.myQueue().addIdleHandler(handler);
            }
        });
    }

    /** 执行第 i 格的全部任务：后台任务交给线程池，主线程任务就地执行。 */
    public void runAt(int i) {
        List<Task> tasks;
        synchronized (this) {
            tasks = items.get(i);
            items.remove(i);
        }
        if (tasks == null) {
            return;
        }
        for (Task task : tasks) {
            // isImmediate() true marks a background task, which goes to TaskExecutor;
            // BackgroundTask always returns true. Other tasks run inline on the calling thread.
            if (task.isImmediate()) {
                TaskExecutor.instance.execute(task);
            } else {
                task.run();
            }
        }
    }
}
