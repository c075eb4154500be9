/*
 * Runs RxJava work on an Android Handler so that actions execute on that handler's looper thread,
 * tagged with the network request they belong to. HandlerScheduler only hands its handler and
 * request to each new HandlerWorker. The worker wraps each action through the RxAndroid schedulers
 * hook into a ScheduledAction and posts it as a Message whose obj is the worker. Unsubscribing a
 * worker removes every message carrying that token, while unsubscribing a ScheduledAction removes
 * just its own runnable. When local debug is on, scheduling cost and queue wait are logged with a
 * sequence number shared by all instances.
 */
package com.dianping.dataservice.mapi.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.dianping.nvnetwork.Request;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import rx.Scheduler;
import rx.Subscription;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action0;
import rx.plugins.RxJavaPlugins;
import rx.subscriptions.Subscriptions;

/**
 * 基于 Handler 实现任务调度
 */

public final class HandlerScheduler extends Scheduler {
    /**
     * When this is set and PatchProxy.isSupport accepts the call, each method here forwards its
     * arguments to PatchProxy.accessDispatch and returns that result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-7987603763604344265L);
    }

    // 调度任务的序号
    public static final AtomicLong sequence;

    static {
        // Process-wide counter: each schedule call takes the next value with getAndIncrement, so
        // numbers are unique across all workers and appear only in debug log lines.
        sequence = new AtomicLong();
        sequence.set(0L);
    }

    public Handler handler;
    public Request request;

    public HandlerScheduler(Handler handler, Request request) {
        Object[] arrData = {handler, request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrData, this, redirect, 8046682)) {
            PatchProxy.accessDispatch(arrData, this, redirect, 8046682);
            return;
        }
        this.handler = handler;
        this.request = request;
    }

    @Override
    public final Worker createWorker() {
        Object[] arrData = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrData, this, redirect, 14992182)) {
            return (Worker) PatchProxy.accessDispatch(arrData, this, redirect, 14992182);
        }
        // Each call yields a fresh worker sharing this scheduler's handler and request, so
        // unsubscribing one worker leaves other workers' messages in the queue.
        return new HandlerWorker(handler, request);
    }

    public static final class HandlerWorker extends Worker {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Handler handler;
        public RxAndroidSchedulersHook schedulersHook;
        public Request request;

        public HandlerWorker(Handler handler, Request request) {
            Object[] arrData = {handler, request};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(arrData, this, redirect, 16012619)) {
                PatchProxy.accessDispatch(arrData, this, redirect, 16012619);
                return;
            }
            this.handler = handler;
            // The hook is read once per worker, and every action scheduled later on this worker is
            // wrapped by that same hook.
            this.schedulersHook = RxAndroidPlugins.getInstance().getSchedulersHook();
            this.request = request;
        }

        /**
         * Volatile because unsubscribe may run on a different thread than schedule, which reads
         * the flag both before and after posting.
         */
        public volatile boolean unsubscribed;

        @Override
        public final Subscription schedule(Action0 action) {
            Object[] arrData = {action};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(arrData, this, redirect, 14244664)) {
                return (Subscription) PatchProxy.accessDispatch(arrData, this, redirect, 14244664);
            }
            // Zero delay still goes through sendMessageDelayed, so the action runs later from the
            // handler's queue, never inline on the caller, even when the caller is already on the
            // handler's thread.
            return schedule(action, 0, TimeUnit.MILLISECONDS);
        }

        @Override
        public final Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
            Object[] arrData = {action, Long.valueOf(delayTime), unit};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(arrData, this, redirect, 471537)) {
                return (Subscription) PatchProxy.accessDispatch(arrData, this, redirect, 471537);
            }
            if (unsubscribed) {
                return Subscriptions.unsubscribed();
            }

            // curTime marks the start of scheduling and the ScheduledAction gets a second reading,
            // so this log measures hook and wrapper cost while run later measures time spent
            // waiting in the queue.
            long curTime = SystemClock.elapsedRealtimeNanos();
            Action0 targetAction = schedulersHook.onSchedule(action);
            Subscription scheduledAction = new ScheduledAction(targetAction, handler, SystemClock.elapsedRealtimeNanos(), Thread.currentThread().getName(), request, sequence.getAndIncrement());
            Message message = Message.obtain(handler, (Runnable) scheduledAction);
            // Using the worker as the message token lets unsubscribe drop all of this worker's
            // pending messages in one call.
            message.obj = this;

            if (MapiSdkConfig.getInstance().isLocalDebug()) {
                MapiLog.logElapsed("开始调度任务(" + ((ScheduledAction) scheduledAction).sequenceNumber + ")", request,
                        SystemClock.elapsedRealtimeNanos() - curTime);
            }
            // The delay is truncated to whole milliseconds: 1500 microseconds becomes 1 ms, and
            // anything below 1 ms becomes 0.
            handler.sendMessageDelayed(message, unit.toMillis(delayTime));

            // Checked again in case unsubscribe ran on another thread between the first check and
            // the send; removing the callback keeps the just-posted action from running.
            if (unsubscribed) {
                handler.removeCallbacks((Runnable) scheduledAction);
                return Subscriptions.unsubscribed();
            }
            return scheduledAction;
        }

        @Override
        public final void unsubscribe() {
            Object[] arrData = {};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(arrData, this, redirect, 14098856)) {
                PatchProxy.accessDispatch(arrData, this, redirect, 14098856);
                return;
            }
            unsubscribed = true;
            // Removes every queued message whose obj is this worker, covering actions posted by
            // schedule that have not run yet.
            handler.removeCallbacksAndMessages(this);
        }

        @Override
        public final boolean isUnsubscribed() {
            return unsubscribed;
        }
    }

    /**
     * The Runnable posted to the handler, which is also the Subscription returned to the caller;
     * it keeps the scheduling thread name and timestamp for the debug log written when it runs.
     */
    public static final class ScheduledAction implements Runnable, Subscription {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Action0 action;
        public Handler handler;
        public String threadName;
        public Request request;
        public long sequenceNumber;
        public volatile boolean unsubscribed;

        public ScheduledAction(Action0 action, Handler handler, long scheduledNanos, String threadName, Request request, long sequenceNumber) {
            Object[] arrData = {action, handler, Long.valueOf(scheduledNanos), threadName, request, Long.valueOf(sequenceNumber)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(arrData, this, redirect, 641587)) {
                PatchProxy.accessDispatch(arrData, this, redirect, 641587);
                return;
            }
            this.action = action;
            this.handler = handler;
            this.scheduledNanos = scheduledNanos;
            this.threadName = threadName;
            this.request = request;
            this.sequenceNumber = sequenceNumber;
        }

        public long scheduledNanos;


        @Override
        public final void run() {
            Object[] arrData = {};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(arrData, this, redirect, 1849352)) {
                PatchProxy.accessDispatch(arrData, this, redirect, 1849352);
                return;
            }
            try {
                if (MapiSdkConfig.getInstance().isLocalDebug()) {
                    MapiLog.logElapsed("开始执行任务(" + sequenceNumber + ") [" + threadName + " -> " + Thread.currentThread().getName() + "]", request,
                            SystemClock.elapsedRealtimeNanos() - scheduledNanos);
                }
                action.call();
            } catch (Throwable e) {
                // Failures never escape run: the error is wrapped in IllegalStateException, sent
                // to the RxJava plugins error handler, then passed to the current thread's
                // uncaught-exception handler when one is returned.
                IllegalStateException ie;
                // This exception type means a subscriber had no onError callback, hence the
                // message asking for one.
                if (e instanceof OnErrorNotImplementedException) {
                    ie = new IllegalStateException("Exception thrown on Scheduler.Worker thread. Add `onError` handling.", e);
                } else {
                    ie = new IllegalStateException("Fatal Exception thrown on Scheduler.Worker thread.", e);
                }
                RxJavaPlugins.getInstance().getErrorHandler().handleError(ie);
                Thread thread = Thread.currentThread();
                Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
                if (handler != null) {
                    handler.uncaughtException(thread, ie);
                }
            }
        }

        @Override
        public final void unsubscribe() {
            Object[] arrData = {};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(arrData, this, redirect, 7351210)) {
                PatchProxy.accessDispatch(arrData, this, redirect, 7351210);
                return;
            }
            unsubscribed = true;
            // Removes only this runnable from the handler's queue; an action that is already
            // running is not interrupted.
            handler.removeCallbacks(this);
        }

        @Override
        public final boolean isUnsubscribed() {
            return unsubscribed;
        }
    }
}
