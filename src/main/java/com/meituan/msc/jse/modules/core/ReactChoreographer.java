/*
 * One process-wide instance holds a queue of one-shot callbacks per CallbackType.
 * postFrameCallback queues a callback and, if no frame is pending, has the main thread register
 * the single dispatcher with the system Choreographer. On each frame the dispatcher drains the
 * queues in enum order and registers again while any callbacks remain. A callback that should run
 * every frame has to post itself again. The counters and queues are guarded by this object's
 * monitor.
 */
package com.meituan.msc.jse.modules.core;

import android.view.Choreographer;

import com.meituan.msc.jse.bridge.UiThreadUtil;

import java.util.ArrayDeque;

/**
 * 按类型排序的帧回调：每帧依次执行各类型队列中的回调，只在有回调时向系统 Choreographer 注册
 */
public final class ReactChoreographer {

    public enum CallbackType {
        PERF_MARKERS,
        DISPATCH_UI,
        NATIVE_ANIMATED_MODULE,
        TIMERS_EVENTS,
        IDLE_EVENT
    }

    /**
     * Volatile, so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile ReactChoreographer instance;

    public static ReactChoreographer getInstance() {
        if (instance == null) {
            synchronized (ReactChoreographer.class) {
                if (instance == null) {
                    instance = new ReactChoreographer();
                }
            }
        }
        return instance;
    }

    private final ArrayDeque<Choreographer.FrameCallback>[] queues;
    /**
     * Counts callbacks across all queues. When it reaches 0, no further frame is requested.
     */
    private int totalCallbacks;
    /**
     * True from scheduling until the dispatcher starts, so at most one dispatcher registration is
     * pending at a time.
     */
    private boolean frameScheduled;
    private final Choreographer.FrameCallback dispatcher = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            synchronized (ReactChoreographer.this) {
                // Cleared first, so a callback posted while this frame runs can request the next
                // frame.
                frameScheduled = false;
            }
            for (int i = 0; i < queues.length; i++) {
                int count;
                synchronized (ReactChoreographer.this) {
                    // The size is taken before running, so callbacks added during this frame wait
                    // for the next one. A callback that posts itself again runs once per frame
                    // instead of looping.
                    count = queues[i].size();
                }
                for (int j = 0; j < count; j++) {
                    Choreographer.FrameCallback callback;
                    synchronized (ReactChoreographer.this) {
                        callback = queues[i].poll();
                        if (callback == null) {
                            // The queue can shrink through removeFrameCallback between taking the
                            // size and polling.
                            break;
                        }
                        totalCallbacks--;
                    }
                    // The callback runs outside the lock, so other threads can post or remove
                    // callbacks meanwhile.
                    callback.doFrame(frameTimeNanos);
                }
            }
            // Another frame is requested only when callbacks are left, so an idle app stops
            // receiving frames.
            scheduleIfNeeded();
        }
    };

    @SuppressWarnings("unchecked")
    private ReactChoreographer() {
        // There is one queue per CallbackType, indexed by ordinal, so the order of the enum is the
        // run order within a frame.
        queues = new ArrayDeque[CallbackType.values().length];
        for (int i = 0; i < queues.length; i++) {
            queues[i] = new ArrayDeque<>();
        }
    }

    public synchronized void postFrameCallback(CallbackType type, Choreographer.FrameCallback callback) {
        queues[type.ordinal()].addLast(callback);
        totalCallbacks++;
        scheduleIfNeeded();
    }

    public synchronized void removeFrameCallback(CallbackType type, Choreographer.FrameCallback callback) {
        // The count drops only when the callback was actually found; only its first occurrence is
        // removed.
        if (queues[type.ordinal()].remove(callback)) {
            totalCallbacks--;
        }
    }

    private void scheduleIfNeeded() {
        synchronized (this) {
            if (frameScheduled || totalCallbacks <= 0) {
                return;
            }
            frameScheduled = true;
        }
        // Choreographer.getInstance belongs to the calling thread's looper, so registration is
        // posted to the main thread to use the UI Choreographer.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Choreographer.getInstance().postFrameCallback(dispatcher);
            }
        });
    }
}
