/*
 * Base Application that wires startup hooks and leaves app setup to a subclass. The constructor
 * publishes the object as the static instance and creates the LaunchContext singleton.
 * attachBaseContext then attaches the base context once and installs ActivityInstrumentation plus
 * a HandlerHook on the main thread Handler, passing this object so each intercepted message
 * reaches dispatchMessage, which forwards it to the single MessageHook stored by setHook. onCreate
 * runs initApp unless initialized is set, and lifecycle callback registration goes through
 * LifecycleCallbacksDispatcher. Most methods first ask PatchProxy whether the redirect handles the
 * call and, if it does, return its result instead of running the body.
 */
package com.meituan.android.aurora;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

/**
 * Implements HookListener so HandlerHook.install accepts it, and MessageHook so the installed
 * HandlerHook can route main thread messages back into dispatchMessage.
 */
@SuppressWarnings("unchecked")
public abstract class AuroraApplication<T extends AuroraApplication<?>> extends Application implements HandlerHook.HookListener, MessageHook {

    /**
     * Redirect checked by PatchProxy.isSupport at the start of methods; while it does not support
     * a call, the method body runs normally.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Wall clock milliseconds captured when the class is initialized, so it predates any instance.
     */
    public static final long startTime = System.currentTimeMillis();
    /**
     * Set in the constructor before LaunchContext is created, and returned by getInstance; null
     * until a subclass is constructed.
     */
    public static volatile AuroraApplication instance;
    /**
     * Time since boot captured at class initialization; unlike startTime it does not move when the
     * wall clock is changed.
     */
    public static long bootElapsedTime = SystemClock.elapsedRealtime();
    /**
     * Guards super.attachBaseContext so a second attachBaseContext call does not attach again,
     * since ContextWrapper rejects a base context that is set twice.
     */
    public volatile boolean baseAttached;
    /**
     * When true, attachBaseContext skips hook installation and onCreate skips initApp.
     */
    public boolean initialized;
    /**
     * Target of dispatchMessage; setHook fills it only while it is null, so the first hook stays
     * in place.
     */
    public volatile MessageHook hookCallback;
    public LifecycleCallbacksDispatcher lifecycleCallbacks;
    public ActivityInstrumentation instrumentation;

    public AuroraApplication() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AuroraApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2621629)) {
            PatchProxy.accessDispatch(args, this, redirect, 2621629);
            return;
        }
        lifecycleCallbacks = new LifecycleCallbacksDispatcher(this);
        initialized = false;
        baseAttached = false;
        instrumentation = new ActivityInstrumentation();
        instance = this;
        // 双重检查创建 LaunchContext 单例
        Object[] contextArgs = {this};
        ChangeQuickRedirect contextRedirect = LaunchContext.changeQuickRedirect;
        // When the redirect supports this call, its result is discarded and the singleton check
        // below is skipped.
        if (PatchProxy.isSupport(contextArgs, null, contextRedirect, 14162960)) {
            ((Boolean) PatchProxy.accessDispatch(contextArgs, null, contextRedirect, 14162960)).booleanValue();
        } else if (LaunchContext.instance == null) {
            // Double-checked: the outer null test avoids locking once the instance exists, and the
            // inner one stops two threads that both saw null from each creating a LaunchContext.
            synchronized (LaunchContext.class) {
                if (LaunchContext.instance == null) {
                    LaunchContext.instance = new LaunchContext(this);
                }
            }
        }
    }

    public static Application getInstance() {
        return instance;
    }

    @Override
    public final boolean dispatchMessage(Handler handler, Handler.Callback callback, Message msg) {
        Object[] args = {handler, callback, msg};
        ChangeQuickRedirect redirect = AuroraApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7589739)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 7589739);
        }
        if (hookCallback != null) {
            return hookCallback.dispatchMessage(handler, callback, msg);
        }
        return false;
    }

    @Override
    public void attachBaseContext(Context base) {
        if (!baseAttached) {
            super.attachBaseContext(base);
            baseAttached = true;
        }
        if (initialized) return;
        // Any failure while installing the hooks is printed and swallowed so startup continues
        // without them.
        try {
            ArbiterHook.injectInstrumentationHook(this);
            ArbiterHook.addMTInstrumentation(instrumentation);
            // This object is both listener and hook, so intercepted messages come back into
            // dispatchMessage.
            HandlerHook.install(this, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final boolean setHook(MessageHook hook) {
        Object[] args = {hook};
        ChangeQuickRedirect redirect = AuroraApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 263830)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 263830);
        }
        // A hook is set only once: later calls return false and leave the existing hook in place.
        if (hookCallback != null) return false;
        hookCallback = hook;
        return true;
    }

    @Override
    public final void onCreate() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AuroraApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11895817)) {
            PatchProxy.accessDispatch(args, this, redirect, 11895817);
            return;
        }
        // The framework's onCreate runs before the subclass's initApp.
        super.onCreate();
        if (initialized) return;
        initApp();
    }

    /**
     * Subclass startup work, called from onCreate only while initialized is false.
     */
    public abstract void initApp();

    @Override
    public final void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        Object[] args = {callback};
        ChangeQuickRedirect redirect = AuroraApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10197206)) {
            PatchProxy.accessDispatch(args, this, redirect, 10197206);
            return;
        }
        // Registration goes to the dispatcher instead of the framework's own callback list;
        // unregister below removes from the same dispatcher.
        lifecycleCallbacks.register(callback);
    }

    @Override
    @SuppressWarnings({"NullableProblems", "UnusedDeclaration"})
    public final void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        Object[] args = {callback};
        ChangeQuickRedirect redirect = AuroraApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 108212)) {
            PatchProxy.accessDispatch(args, this, redirect, 108212);
            return;
        }
        lifecycleCallbacks.unregister(callback);
    }

    /**
     * Skips LifecycleCallbacksDispatcher and registers straight with the framework.
     */
    public final void addLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        Object[] args = {callback};
        ChangeQuickRedirect redirect = AuroraApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4326963)) {
            PatchProxy.accessDispatch(args, this, redirect, 4326963);
            return;
        }
        super.registerActivityLifecycleCallbacks(callback);
    }

    /**
     * Instrumentation added through ArbiterHook in attachBaseContext; without a redirect, both
     * newActivity overloads build the activity exactly as MTInstrumentation does.
     */
    public static final class ActivityInstrumentation extends MTInstrumentation {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ActivityInstrumentation() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = ActivityInstrumentation.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 10473434)) {
                PatchProxy.accessDispatch(args, this, redirect, 10473434);
            }
        }

        @Override
        public final Activity newActivity(ClassLoader cl, String className, Intent intent)
                throws InstantiationException, IllegalAccessException,
                ClassNotFoundException {
            Object[] args = {cl, className, intent};
            ChangeQuickRedirect redirect = ActivityInstrumentation.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 4812137)) {
                return (Activity) PatchProxy.accessDispatch(args, this, redirect, 4812137);
            }
            return super.newActivity(cl, className, intent);
        }

        @Override
        public final Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application,
                                    Intent intent, ActivityInfo info, CharSequence title,
                                    Activity parent, String id, Object lastNonConfigurationInstance)
                throws InstantiationException, IllegalAccessException {
            Object[] args = {clazz, context, token, application, intent, info, title, parent, id,
                    lastNonConfigurationInstance};
            ChangeQuickRedirect redirect = ActivityInstrumentation.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 206695)) {
                return (Activity) PatchProxy.accessDispatch(args, this, redirect, 206695);
            }
            ComponentName comp = intent.getComponent();
            if (comp != null) {
                comp.getClassName();
            }
            return super.newActivity(clazz, context, token, application, intent, info,
                    title, parent, id, lastNonConfigurationInstance);
        }
    }

}
