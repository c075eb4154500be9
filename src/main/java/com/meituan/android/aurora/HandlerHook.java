/*
 * Handler.Callback that is swapped into the main thread Handler's mCallback through reflection, so
 * every message the framework handles passes through it first. Each message goes to onDispatch,
 * then to the MessageHook, then to the callback that was installed before; only a true result from
 * the hook or from that callback stops the message. install picks HandlerHookApi28 on Android P
 * and later and HandlerHookLegacy below that, and leaves the handler untouched if any reflective
 * step fails.
 */
package com.meituan.android.aurora;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * ActivityThread 主线程 Handler（mH）的回调代理
 */
public abstract class HandlerHook implements Handler.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The main thread Handler whose callback was replaced; passed on to the hook with each
     * message.
     */
    public Handler handler;
    /**
     * Callback that was on the handler before install, possibly null, kept so it still receives
     * messages.
     */
    public Handler.Callback callback;
    public HookListener listener;
    public MessageHook hook;

    /**
     * Does nothing when listener is null; a null hook is allowed and is skipped in handleMessage.
     */
    public static void install(HookListener listener, MessageHook hook) {
        Object[] args = {listener, hook};
        ChangeQuickRedirect redirect = HandlerHook.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 182128)) {
            PatchProxy.accessDispatch(args, null, redirect, 182128);
            return;
        }
        if (listener == null) {
            return;
        }
        try {
            // Reaches the current ActivityThread and its mH Handler through non-public members,
            // which is why every step sits inside the catch-all below.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method m = activityThread.getDeclaredMethod("currentActivityThread");
            m.setAccessible(true);
            Object currentThread = m.invoke(null);
            Field mh = activityThread.getDeclaredField("mH");
            mh.setAccessible(true);
            Field mCallback = Handler.class.getDeclaredField("mCallback");
            mCallback.setAccessible(true);
            Handler handler = (Handler) mh.get(currentThread);
            // The existing callback is read before replacement so the new HandlerHook can chain to
            // it instead of dropping it.
            Handler.Callback callback = (Handler.Callback) mCallback.get(handler);
            Object[] createArgs = {handler, callback, listener, hook};
            ChangeQuickRedirect createRedirect = HandlerHook.changeQuickRedirect;
            // When the redirect supports creation, its HandlerHook is installed; otherwise the
            // subclass is chosen by SDK level.
            mCallback.set(handler,
                    PatchProxy.isSupport(createArgs, null, createRedirect, 8503644)
                    ? (HandlerHook) PatchProxy.accessDispatch(createArgs, null, createRedirect, 8503644)
                    : Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? new HandlerHookApi28(handler, callback, listener, hook) : new HandlerHookLegacy(handler, callback, listener, hook));
        } catch (Throwable ignored) {
        }
    }

    public HandlerHook(Handler handler, Handler.Callback callback, HookListener listener, MessageHook hook) {
        Object[] args = {handler, callback, listener, hook};
        ChangeQuickRedirect redirect = HandlerHook.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6530162)) {
            PatchProxy.accessDispatch(args, this, redirect, 6530162);
        } else {
            this.handler = handler;
            this.callback = callback;
            this.listener = listener;
            this.hook = hook;
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        Object[] args = {msg};
        ChangeQuickRedirect redirect = HandlerHook.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9015543)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 9015543);
        }
        // onDispatch sees every message, including ones the hook then consumes.
        onDispatch(msg);
        if (hook != null) {
            // A true result ends handling here: neither the previous callback nor the Handler's
            // own handleMessage runs for this message.
            if (hook.dispatchMessage(handler, callback, msg)) {
                return true;
            }
        }
        Handler.Callback callback = HandlerHook.this.callback;
        if (callback != null && callback.handleMessage(msg)) {
            return true;
        }
        // False lets Handler.dispatchMessage fall through to the handler's own handleMessage, so
        // normal framework handling continues.
        return false;
    }

    /**
     * Runs first for each message; being void, it cannot stop the message.
     */
    public abstract void onDispatch(Message msg);

    /**
     * Marker type with no methods; install only checks that it is non-null.
     */
    public interface HookListener {
    }

    public static class HandlerHookLegacy extends HandlerHook {
        public static ChangeQuickRedirect changeQuickRedirect;

        public HandlerHookLegacy(Handler handler, Handler.Callback callback, HookListener listener, MessageHook hook) {
            super(handler, callback, listener, hook);
            Object[] args = {handler, callback, listener, hook};
            ChangeQuickRedirect redirect = HandlerHookLegacy.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 6704726)) {
                PatchProxy.accessDispatch(args, this, redirect, 6704726);
            }
        }

        @Override
        public void onDispatch(Message msg) {
            Object[] args = {msg};
            ChangeQuickRedirect redirect = HandlerHookLegacy.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 1375396)) {
                PatchProxy.accessDispatch(args, this, redirect, 1375396);
                return;
            }
            switch (msg.what) {
                case 100:
                    break;
                case 113:
                    break;
                case 114:
                    break;
                case 132:
                    break;
            }
        }

    }

    /**
     * Used from Android P on; it filters one message code before the legacy handling.
     */
    public static final class HandlerHookApi28 extends HandlerHookLegacy {
        public static ChangeQuickRedirect changeQuickRedirect;

        public HandlerHookApi28(Handler handler, Handler.Callback callback, HookListener listener, MessageHook hook) {
            super(handler, callback, listener, hook);
            Object[] args = {handler, callback, listener, hook};
            ChangeQuickRedirect redirect = HandlerHookApi28.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 3524902)) {
                PatchProxy.accessDispatch(args, this, redirect, 3524902);
            }
        }

        @Override
        public final void onDispatch(Message msg) {
            Object[] args = {msg};
            ChangeQuickRedirect redirect = HandlerHookApi28.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 2201633)) {
                PatchProxy.accessDispatch(args, this, redirect, 2201633);
                return;
            }
            // Message code 159 returns here without reaching the legacy switch; every other code
            // is passed up.
            if (msg.what == 159) {
                return;
            }
            super.onDispatch(msg);
        }

    }

}
