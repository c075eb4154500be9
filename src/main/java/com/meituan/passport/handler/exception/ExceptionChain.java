package com.meituan.passport.handler.exception;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.converter.DynamicLoginTarget;
import com.meituan.passport.handler.HandlerNode;

import java.lang.ref.WeakReference;

/**
 * A chain of error handlers. Each node either handles the error (returns null) or returns it,
 * maybe changed, for the next node.
 */
public abstract class ExceptionChain extends HandlerNode<ExceptionChain> {
    public WeakReference<FragmentActivity> activityRef;
    public WeakReference<Fragment> fragmentRef;
    public DynamicLoginTarget target;

    public ExceptionChain(FragmentActivity activity, DynamicLoginTarget target) {
        this.activityRef = new WeakReference<>(activity);
        this.target = target;
    }

    public ExceptionChain(Fragment fragment, DynamicLoginTarget target) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.target = target;
    }

    public FragmentActivity getActivity() {
        if (fragmentRef != null && fragmentRef.get() != null) {
            return fragmentRef.get().getActivity();
        }
        return activityRef == null ? null : activityRef.get();
    }

    public DynamicLoginTarget getTarget() {
        return target;
    }

    /** Logs an error that reached the handler. */
    public void record(Class<?> handler, ApiException e) {
        if (e != null) {
            android.util.Log.d("PassportError", handler.getSimpleName() + " code=" + e.code + " type=" + e.type);
        }
    }

    /** Returns null when handled, else the throwable for the next handler. */
    public abstract Throwable handleThrowable(Throwable throwable);

    /** Runs the throwable through this node and the ones after it. */
    public final void handle(Throwable throwable) {
        Throwable rest = handleThrowable(throwable);
        if (rest != null && next != null) {
            next.handle(rest);
        }
    }
}
