/*
 * Serves as the Android Context of a page and as its route to the runtime. initialize must run
 * before the JS and native-module queue methods and the looper getters, because these use queues
 * without a null check. runOnUiQueueThread instead falls back to the main thread, and
 * isOnNativeModulesQueueThread returns false. Fields are volatile, so values set on one thread are
 * seen by readers on the UI, JS or native-module threads.
 */
package com.meituan.msc.jse.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.meituan.msc.jse.bridge.queue.MessageQueueThread;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Context of a natively rendered page: its runtime delegate, the UI / JS / native-module queues,
 * the JS instance whose modules native calls, the host activity and its lifecycle listeners.
 */
public class ReactContext extends ContextWrapper {
    /**
     * A copy-on-write set lets a listener add or remove listeners while the hooks are being
     * dispatched, without a ConcurrentModificationException. Adding the same listener twice keeps
     * one entry.
     */
    private final CopyOnWriteArraySet<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArraySet<>();
    private volatile IRuntimeDelegate runtimeDelegate;
    private volatile ReactQueueConfiguration queues;
    private volatile JSInstance jsInstance;
    /**
     * Held weakly, so this context does not keep a finished activity alive.
     */
    private volatile WeakReference<Activity> currentActivity;
    private volatile com.meituan.msc.uimanager.UIManagerModule uiManagerModule;

    public ReactContext(Context base) {
        super(base);
    }

    /** Joins the context to its runtime: delegate, queues and the JS instance of its modules. */
    public void initialize(IRuntimeDelegate delegate, ReactQueueConfiguration queueConfiguration, JSInstance instance) {
        // There is no null check. A second call replaces all three values.
        this.runtimeDelegate = delegate;
        this.queues = queueConfiguration;
        this.jsInstance = instance;
    }

    /** 本上下文的 UIManagerModule（由 UIManagerModule 创建时登记） */
    public com.meituan.msc.uimanager.UIManagerModule getUIManagerModule() {
        return uiManagerModule;
    }

    public void setUIManagerModule(com.meituan.msc.uimanager.UIManagerModule uiManagerModule) {
        this.uiManagerModule = uiManagerModule;
    }

    public com.meituan.msc.uimanager.UIImplementation getUIImplementation() {
        com.meituan.msc.uimanager.UIManagerModule module = getUIManagerModule();
        // This is null until a UIManagerModule is registered.
        return module == null ? null : module.getUIImplementation();
    }

    public com.meituan.msc.blink.BlinkNodeManager getBlinkNodeManager() {
        com.meituan.msc.uimanager.UIManagerModule module = getUIManagerModule();
        return module == null ? null : module.blinkNodeManager;
    }

    public IRuntimeDelegate getRuntimeDelegate() {
        return runtimeDelegate;
    }

    public <T> T getJSModule(Class<T> moduleInterface) {
        // The field is read once into a local, so a concurrent change between the null check and
        // the call cannot cause a NullPointerException.
        JSInstance instance = jsInstance;
        return instance == null ? null : instance.getJSModule(moduleInterface);
    }

    private MessageQueueThread uiQueue() {
        return queues.getUIQueueThread();
    }

    public void runOnUiQueueThread(Runnable runnable) {
        // Before initialize, UI work is posted to the main looper through UiThreadUtil.
        if (queues == null) {
            UiThreadUtil.runOnUiThread(runnable);
        } else {
            uiQueue().runOnQueue(runnable);
        }
    }

    public void runOnJSQueueThread(Runnable runnable) {
        queues.getJSQueueThread().runOnQueue(runnable);
    }

    public void runOnNativeModulesQueueThread(Runnable runnable) {
        queues.getNativeModulesQueueThread().runOnQueue(runnable);
    }

    /** Runs the callable on the native-modules queue; on that queue already it runs at once. */
    public <T> java.util.concurrent.Future<T> callOnNativeModulesQueueThread(java.util.concurrent.Callable<T> callable) {
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(callable);
        // Running inline lets a caller already on the native-modules queue wait on the returned
        // Future. A posted task would sit behind that blocked caller and never run.
        if (isOnNativeModulesQueueThread()) {
            task.run();
        } else {
            runOnNativeModulesQueueThread(task);
        }
        // An exception from the callable is held in the Future and is thrown by get().
        return task;
    }

    public boolean isOnNativeModulesQueueThread() {
        // This is false before initialize, which sends callOnNativeModulesQueueThread down the
        // posting path.
        return queues != null && queues.getNativeModulesQueueThread().isOnThread();
    }

    public Looper getNativeModulesLooper() {
        return queues.getNativeModulesQueueThread().getLooper();
    }

    public Looper getJSLooper() {
        return queues.getJSQueueThread().getLooper();
    }

    /** Hands the exception to the runtime; without a runtime it is logged. */
    public void handleException(Exception e) {
        // Without a runtime delegate, the exception is only logged and not rethrown.
        IRuntimeDelegate delegate = runtimeDelegate;
        if (delegate != null) {
            delegate.handleException(e);
        } else {
            MSCLogger.error("ReactContext", e);
        }
    }

    public Activity getCurrentActivity() {
        // This is null before the first resume, after destroy, or once the activity has been
        // garbage-collected.
        WeakReference<Activity> ref = currentActivity;
        return ref == null ? null : ref.get();
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        // The activity is stored before listeners are notified, so their onHostResume can read it
        // through getCurrentActivity.
        currentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostDestroy();
        }
        // Cleared only after the listeners run, so they can still reach the activity during
        // onHostDestroy.
        currentActivity = null;
    }
}
