/*
 * Lazily created singleton that hands callbacks to the Android main thread. postFailure,
 * postSuccess and postListenerCallback each wrap their arguments in a task Runnable and pass it to
 * runOnMainThread. That method runs the task at once when the caller is already on the main
 * looper, and otherwise posts it to a Handler bound to the main looper. Each method first asks
 * PatchProxy whether a redirect is registered for it, and if so dispatches there instead of
 * running its own body.
 */
package com.dianping.sdk.pike.service;

import android.os.Handler;
import android.os.Looper;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.ResultListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class MainThreadExecutor {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile MainThreadExecutor instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    public Handler mainHandler;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2189548592591271719L);
    }

    public MainThreadExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11386447)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11386447);
        } else {
            // Binding to the main looper makes every post land on the main thread, whichever
            // thread built the executor.
            this.mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static MainThreadExecutor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4759671)) {
            return (MainThreadExecutor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4759671);
        }
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, keeps two racing threads from building two instances.
        if (instance == null) {
            synchronized (MainThreadExecutor.class) {
                if (instance == null) {
                    instance = new MainThreadExecutor();
                }
            }
        }
        return instance;
    }

    public final void runOnMainThread(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 16583922)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 16583922);
        } else if (PatchProxy.isSupport(new Object[]{runnable, Long.valueOf(0L)}, this, changeQuickRedirect, 11425749)) {
            PatchProxy.accessDispatch(new Object[]{runnable, Long.valueOf(0L)}, this, changeQuickRedirect, 11425749);
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            // already on the main thread, run directly
            runnable.run();
        } else {
            // From any other thread the task is queued, so the caller returns before the callback
            // runs.
            this.mainHandler.post(runnable);
        }
    }

    public final void postFailure(PikeCallback callback, int code, String message) {
        if (PatchProxy.isSupport(new Object[]{callback, Integer.valueOf(code), message}, this, changeQuickRedirect, 1925449)) {
            PatchProxy.accessDispatch(new Object[]{callback, Integer.valueOf(code), message}, this, changeQuickRedirect, 1925449);
        } else {
            runOnMainThread(new FailureCallbackTask(callback, code, message));
        }
    }

    public final void postSuccess(PikeCallback callback, String message) {
        if (PatchProxy.isSupport(new Object[]{callback, message}, this, changeQuickRedirect, 3055732)) {
            PatchProxy.accessDispatch(new Object[]{callback, message}, this, changeQuickRedirect, 3055732);
        } else {
            runOnMainThread(new SuccessCallbackTask(callback, message));
        }
    }

    public final void postListenerCallback(ResultListener listener, Map<String, Boolean> map) {
        if (PatchProxy.isSupport(new Object[]{listener, map}, this, changeQuickRedirect, 12045706)) {
            PatchProxy.accessDispatch(new Object[]{listener, map}, this, changeQuickRedirect, 12045706);
        } else {
            runOnMainThread(new ListenerCallbackTask(listener, map));
        }
    }
}
