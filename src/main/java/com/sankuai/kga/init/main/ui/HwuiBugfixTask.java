/*
 * Watches activity lifecycle and memory-trim signals to cut the memory and drawing work of stopped
 * activities. execute registers the task itself for onTrimMemory and an
 * ActivityDrawListenerCallbacks for lifecycle events. That callback maintains the static
 * stoppedActivities set and inBackground flag, which the other nested types read. On each stop it
 * may call checkAndTrimMemory, which measures on a pool thread and then either queues an
 * IdleActivityReleaser or reschedules itself through trimTask five seconds later. At
 * TRIM_MEMORY_COMPLETE, onTrimMemory walks the main message queue by reflection, and
 * BackgroundDrawGuard listeners on stopped activities' decor views log or cancel drawing while the
 * app is in the background.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.metrics.util.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Implements ComponentCallbacks2 only to receive trim levels; of the three callbacks, only
 * onTrimMemory does any work.
 */
public final class HwuiBugfixTask extends com.meituan.android.aurora.Task
        implements ComponentCallbacks2 {

    /**
     * Null by default. When it is set, each PatchProxy.isSupport check in this class passes it,
     * with a per-method numeric id, to decide whether the call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6906997669782216784L);
    }

    public HwuiBugfixTask() {
        super("HwuiBugfixTask");
        // When isSupport reports a patch for this method, accessDispatch runs instead and the
        // original body is skipped; most methods here open with this same guard.
        if (PatchProxy.isSupport(new Object[]{"HwuiBugfixTask"}, this, changeQuickRedirect, 8072084)) {
            PatchProxy.accessDispatch(new Object[]{"HwuiBugfixTask"}, this, changeQuickRedirect, 8072084);
            return;
        }
        // -1 marks the message code as not yet resolved.
        this.visibilityMessageWhat = -1;
    }

    @Override
    public final void execute(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 10893084)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 10893084);
            return;
        }
        // Registering this instance is what routes trim levels to onTrimMemory below.
        application.registerComponentCallbacks(this);
        // The listener keeps the Application so it can read the kga_config flags and hand the
        // Application to each draw guard.
        Application.ActivityLifecycleCallbacks listener = new ActivityDrawListenerCallbacks(application);
        application.registerActivityLifecycleCallbacks(listener);
    }

    /**
     * Required by the interface; intentionally empty, as is onLowMemory.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public final void onLowMemory() {

    }

    /**
     * Stays -1 until the first TRIM_MEMORY_COMPLETE resolves it from ViewRootImpl or sets the
     * fallback; after that it is never -1 again, so the reflective lookup runs at most once per
     * instance.
     */
    public int visibilityMessageWhat;

    @Override
    public final void onTrimMemory(int level) {
        if (PatchProxy.isSupport(new Object[]{level}, this, changeQuickRedirect, 5941407)) {
            PatchProxy.accessDispatch(new Object[]{level}, this, changeQuickRedirect, 5941407);
            return;
        }
        // Only the most severe trim level triggers the queue walk; every other level returns
        // without doing anything.
        if (level == TRIM_MEMORY_COMPLETE) {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13249890)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13249890);
                return;
            }
            try {
                // Reads the static field by reflection; get(null) works because the field is
                // static.
                if (visibilityMessageWhat == -1) {
                    Class viewRootImplClass = Class.forName("android.view.ViewRootImpl");
                    try {
                        Field field = viewRootImplClass.getDeclaredField("MSG_DISPATCH_APP_VISIBILITY");
                        field.setAccessible(true);
                        visibilityMessageWhat = (int) field.get(null);
                    } catch (Exception e) {
                        Arrays.toString(e.getStackTrace());
                        // If the field cannot be read, a fixed fallback value is cached instead,
                        // so the lookup is not retried.
                        visibilityMessageWhat = 8;
                    }
                }
                MessageQueue messageQueue;
                // From API 23, Looper.getQueue() is public; on older releases the private mQueue
                // field of the main Looper is read instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    messageQueue = Looper.getMainLooper().getQueue();
                } else {
                    Field mQueue = Looper.class.getDeclaredField("mQueue");
                    mQueue.setAccessible(true);
                    messageQueue = (MessageQueue)mQueue.get(Looper.getMainLooper());
                }
                // A null queue logs a line and ends the handling for this trim call.
                if (null==messageQueue) {
                    System.out.println("HwuiBugfixInit-find message queue is null");
                    return;
                }
                // Dispatch the pending app-visibility messages of ViewRootImpl handlers right away
                Field messagesField = MessageQueue.class.getDeclaredField("mMessages");
                messagesField.setAccessible(true);
                // mMessages is the head of the queue's singly linked message list; getNextMessage
                // follows each Message's next field from here.
                Message message = (Message) messagesField.get(messageQueue);
                while (null!=message) {
                    // A message is handled only if its what equals the resolved code and its
                    // target's class name is exactly ViewRootImpl$ViewRootHandler. Messages with
                    // the same code on any other handler are left alone.
                    if (message.what==visibilityMessageWhat
                            && null!=message.getTarget()
                            && (message.getTarget() instanceof Handler)
                            && message.getTarget().getClass().getName().equals("android.view.ViewRootImpl$ViewRootHandler")) {
                        Handler handler = message.getTarget();
                        // dispatchMessage runs the handler's handling synchronously on this
                        // thread, instead of waiting until the looper reaches the message.
                        handler.dispatchMessage(message);
                        System.out.println("HwuiBugfixInit-invoke handleAppVisibility success :" + message);
                    }
                    // The loop stops at a null next, which means either the end of the list or a
                    // reflection failure inside getNextMessage.
                    message = getNextMessage(message);
                }
            } catch (Exception e) {
                Arrays.toString(e.getStackTrace());
            }
        }
    }

    /**
     * Cached reflective handle to Message.next; it is looked up on first use.
     */
    public Field messageNextField;

    /**
     * Returns current.next by reflection and caches the Field after the first lookup. Any failure
     * returns null, which the walk in onTrimMemory treats as the end of the queue.
     */
    public final Message getNextMessage(Message current) {
        if (PatchProxy.isSupport(new Object[]{current}, this, changeQuickRedirect, 348401)) {
            return (Message)PatchProxy.accessDispatch(new Object[]{current}, this, changeQuickRedirect, 348401);
        }
        try {
            if (null==messageNextField) {
                messageNextField = Message.class.getDeclaredField("next");
                messageNextField.setAccessible(true);
            }
            return (Message)messageNextField.get(current);
        } catch (Exception e) {
            Arrays.toString(e.getStackTrace());
            return null;
        }
    }


    /**
     * Idle handler queued by checkAndTrimMemory when the measured value reaches the higher
     * threshold. It runs once, the next time the main queue has nothing ready to process.
     */
    public static final class IdleActivityReleaser implements MessageQueue.IdleHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final boolean queueIdle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5842245)) {
                return (boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5842245);
            }
            if (PatchProxy.isSupport(new Object[0], null, HwuiBugfixTask.changeQuickRedirect, 2067118)) {
                PatchProxy.accessDispatch(new Object[0], null, HwuiBugfixTask.changeQuickRedirect, 2067118);
            } else {
                // Activities that are already destroyed or finishing are skipped. releaseInstance
                // asks the system to destroy the instance without finishing it, so it can be
                // recreated later.
                for (Activity activity : stoppedActivities.keySet()) {
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        try {
                            activity.releaseInstance();
                            System.out.println("trim memory and destroy activity " + activity);
                        } catch (Exception e) {
                            Arrays.toString(e.getStackTrace());
                        }
                    }
                }
                // The set is cleared after the pass, so each stopped activity gets one attempt per
                // queued releaser; later stops add activities again.
                stoppedActivities.clear();
            }
            // Returning false removes this idle handler after its single run.
            return false;
        }
    }

    /**
     * Created on the first check that needs it; the callers shown (onActivityStopped and trimTask
     * on mainHandler) run on the main thread.
     */
    public static ExecutorService hwuiFixExecutor;

    /**
     * Written by the lifecycle callbacks on foreground and background switches, and read by every
     * BackgroundDrawGuard.
     */
    public static boolean inBackground = false;

    /**
     * Used as a weak set, with values always null. Weak keys keep the set from holding collected
     * activities. An activity is added on stop and removed on create, start, resume or destroy.
     */
    public static WeakHashMap<Activity, Object> stoppedActivities = new WeakHashMap<>();

    /**
     * Evaluated once, at class load. It is true only on API 23+ in a 32-bit process, and the &&
     * keeps Process.is64Bit, an API 23 method, from being called on older releases.
     */
    public static boolean needsHwuiFix = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !android.os.Process.is64Bit();

    /**
     * Does nothing unless needsHwuiFix is true. The measurement runs on the pool thread, and its
     * result returns to the main queue either as an idle handler or as a delayed trimTask.
     */
    public static void checkAndTrimMemory() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16176109)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16176109);
            return;
        }
        if (needsHwuiFix) {
            if (null==hwuiFixExecutor) {
                hwuiFixExecutor = Jarvis.newCachedThreadPool("hwui_fix");
            }
            hwuiFixExecutor.execute(new Runnable(){

                @Override
                public void run() {
                    int vmSize = com.meituan.crashreporter.util.a.a();
                    String abi = DeviceUtil.getCpuAbi();
                    System.out.println("trim check vmSize:" + vmSize + " for abi:" + abi);
                    boolean needsDestroyActivity = false;
                    boolean needsRemoveMessage = false;
                    // Thresholds depend on whether the ABI is 64-bit
                    if (abi.contains("64")) {
                        // Example: with abi arm64-v8a and vmSize 3,300,000, the value misses
                        // 3,600,000 but reaches 3,200,000, so only a recheck is scheduled. At
                        // 3,700,000 both flags are set, and the release path below takes
                        // precedence.
                        if (vmSize>=3600 * 1000) {
                            needsDestroyActivity = true;
                        }
                        if (vmSize>=3200 * 1000) {
                            needsRemoveMessage = true;
                        }
                    } else {
                        // Example for a 32-bit ABI: vmSize 2,500,000 sets only needsRemoveMessage,
                        // while 2,900,000 sets both flags.
                        if (vmSize>=2800 * 1000) {
                            needsDestroyActivity = true;
                        }
                        if (vmSize>=2400 * 1000) {
                            needsRemoveMessage = true;
                        }
                    }
                    if (needsDestroyActivity) {
                        // addIdleHandler may be called from any thread, so queuing the releaser
                        // from the pool thread is allowed.
                        Looper.getMainLooper().getQueue().addIdleHandler(new IdleActivityReleaser());
                    } else if (needsRemoveMessage) {
                        // Removing before posting keeps at most one trimTask pending. Checks
                        // repeat every 5 seconds while the value stays between the two thresholds,
                        // and the chain stops once it drops below the lower threshold or reaches
                        // the upper one.
                        mainHandler.removeCallbacks(trimTask);
                        mainHandler.postDelayed(trimTask, 5000);
                    }
                }
            });
        }
    }


    /**
     * Bound to the main looper, so trimTask runs on the main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Calls checkAndTrimMemory again, without the trim_memory flag check that onActivityStopped
     * applies.
     */
    public static Runnable trimTask = new Runnable() {
        @Override
        public void run() {
            HwuiBugfixTask.checkAndTrimMemory();
        }
    };

    /**
     * Keeps stoppedActivities and inBackground in step with the lifecycle, and owns the draw
     * guards that are attached to an activity's decor view on stop and detached on start or
     * destroy.
     */
    public static final class ActivityDrawListenerCallbacks extends ActivitySwitchCallbacks {

        private final Application application;

        public ActivityDrawListenerCallbacks(Application application) {
            this.application = application;
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            super.onActivityCreated(activity, savedInstanceState);
            stoppedActivities.remove(activity);
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            stoppedActivities.remove(activity);
            removeDrawListeners(activity);
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            // Removing the activity on create, start or resume keeps an activity that is returning
            // to view out of the next release pass.
            stoppedActivities.remove(activity);
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            super.onActivityStarted(activity);
            stoppedActivities.remove(activity);
            // Detaching on start means drawing is no longer gated once the activity is visible
            // again.
            removeDrawListeners(activity);
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);
            // The activity is added before checkAndTrimMemory so that a releaser queued by this
            // check can include it.
            stoppedActivities.put(activity, null);
            try {
                // The trim_memory flag in kga_config defaults to false. Storage is read only when
                // needsHwuiFix holds, because of the short-circuit.
                if (needsHwuiFix && CIPStorageCenter.instance(application, "kga_config", 2).getBoolean("trim_memory", false)) {
                    checkAndTrimMemory();
                }
                // peekDecorView does not create a decor view; if none exists yet, no guard is
                // attached.
                final View v = activity.getWindow().peekDecorView();
                if (null!=v) {
                    // Two separate guard instances are created, one per listener type, and each is
                    // stored so that exactly that instance can be removed later.
                    final ViewTreeObserver.OnDrawListener onDrawListener = new BackgroundDrawGuard(application, v);
                    v.getViewTreeObserver().addOnDrawListener(onDrawListener);
                    drawListeners.put(activity, onDrawListener);
                    final ViewTreeObserver.OnPreDrawListener onPreDrawListener = new BackgroundDrawGuard(application, v);
                    v.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
                    preDrawListeners.put(activity, onPreDrawListener);
                }
            } catch (Exception e) {
                Arrays.toString(e.getStackTrace());
            }
        }

        @Override
        public final void onBackground() {
            super.onBackground();
            inBackground = true;
        }

        @Override
        public final void onForeground() {
            super.onForeground();
            inBackground = false;
        }

        /**
         * Removes the map entry first, then detaches the listener. If the decor view is gone, the
         * resulting NullPointerException is caught separately for each listener, so one failure
         * does not skip the other.
         */
        public final void removeDrawListeners(Activity activity) {
            ViewTreeObserver.OnDrawListener listener = drawListeners.remove(activity);
            if (null!=listener) {
                try {
                    activity.getWindow().peekDecorView().getViewTreeObserver().removeOnDrawListener(listener);
                } catch (Exception e) {
                    Arrays.toString(e.getStackTrace());
                }
            }
            ViewTreeObserver.OnPreDrawListener listener2 = preDrawListeners.remove(activity);
            if (null!=listener2) {
                try {
                    activity.getWindow().peekDecorView().getViewTreeObserver().removeOnPreDrawListener(listener2);
                } catch (Exception e) {
                    Arrays.toString(e.getStackTrace());
                }
            }
        }

        /**
         * Both maps are weak-keyed by activity and hold the exact listener instances added in
         * onActivityStopped.
         */
        public WeakHashMap<Activity, ViewTreeObserver.OnDrawListener> drawListeners = new WeakHashMap<>();
        public WeakHashMap<Activity, ViewTreeObserver.OnPreDrawListener> preDrawListeners = new WeakHashMap<>();
    }

    /**
     * One class serves both listener roles, but each instance is registered for only one of them.
     */
    public static final class BackgroundDrawGuard implements ViewTreeObserver.OnDrawListener, ViewTreeObserver.OnPreDrawListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public BackgroundDrawGuard(Application application, View view) {
            if (PatchProxy.isSupport(new Object[]{application, view}, this, changeQuickRedirect, 11218812)) {
                PatchProxy.accessDispatch(new Object[]{application, view}, this, changeQuickRedirect, 11218812);
            } else {
                this.application = application;
                this.viewRef = new WeakReference<>(view);
            }
        }

        @Override
        public final void onDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5534865)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5534865);
            } else if (inBackground) {
                View view = viewRef.get();
                if (null!=view) {
                    System.out.println("drawing view " + view + " for activity " + view.getContext());
                }
            }
        }

        @Override
        public final boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8370404)) {
                return (boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8370404);
            }
            // The draw pass is cancelled only while in the background with bg_draw_disable set in
            // kga_config (default false). In the foreground, the short-circuit skips the storage
            // read.
            if (inBackground
                    && CIPStorageCenter.instance(application, "kga_config", 2).getBoolean("bg_draw_disable", false)) {
                View view = viewRef.get();
                if (null!=view) {
                    System.out.println("disable draw view " + view + " for activity " + view.getContext());
                }
                return false;
            }
            // Returning true lets the draw pass proceed.
            return true;
        }

        public Application application;
        /**
         * If the weakly held view has been collected, only the logging is skipped; the return
         * value of onPreDraw is unaffected.
         */
        public WeakReference<View> viewRef;
    }



}
