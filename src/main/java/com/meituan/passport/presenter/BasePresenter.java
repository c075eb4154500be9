/*
 * Wraps the real view in a dynamic proxy so presenters can call view methods without checking its
 * lifetime first. The invocation handler keeps the view only through a weak reference and forwards
 * a call only while the presenter is attached, meaning it is not destroyed and the view is still
 * reachable. Otherwise the call is dropped and a default value is returned. runIfAttached and
 * postIfAttached use the same attachment check to schedule work on the main thread, and destroy
 * turns forwarding off for good.
 */
package com.meituan.passport.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;

import com.meituan.passport.utils.ArrayUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;

public abstract class BasePresenter<VIEW> implements Presenter<VIEW> {

    /**
     * Set to true in the constructor; it is one of the conditions isViewAttached checks.
     */
    public boolean proxyEnabled;
    /**
     * One handler, shared by every presenter, bound to the main looper and used to move work onto
     * the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    // 对外暴露的是view的动态代理，真实view只被弱引用持有
    public VIEW view;
    public ViewInvocationHandler viewHandler;

    public boolean destroyed = false;

    public BasePresenter(VIEW view) {
        this.proxyEnabled = true;
        this.viewHandler = new ViewInvocationHandler(view);
        ClassLoader loader = this.getClass().getClassLoader();
        // 去除重复的接口
        Class<?>[] interfaces = new HashSet<>(Arrays.asList(this.getViewInterfaces(view.getClass()))).toArray(new Class[0]);
        this.view = (VIEW) Proxy.newProxyInstance(loader, interfaces, viewHandler);
    }

    public final Class<?>[] getViewInterfaces(Class<?> clazz) {
        // 当前类实现的接口
        Class<?>[] result = clazz.getInterfaces();
        // 递归合并父类实现的接口
        Class<?>[] supercls;
        if (clazz.getSuperclass() != null && (supercls = getViewInterfaces(clazz.getSuperclass())) != null)
            result = ArrayUtils.concat(result, new Class[][]{supercls});
        return result;
    }

    public final VIEW getView() {
        System.out.println(view);
        return view;
    }

    public final boolean isViewAttached() {
        boolean isViewAttached = proxyEnabled && !destroyed && viewHandler != null
                && viewHandler.viewRef != null && viewHandler.viewRef.get() != null;
        return isViewAttached;
    }

    /**
     * Attachment is checked once, at call time. On the main thread the runnable runs
     * synchronously; on any other thread it is posted.
     */
    public final void runIfAttached(Runnable runnable) {
        if (isViewAttached()) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * Always posts, never runs inline. On the main thread it waits 100 ms, so the runnable runs
     * after the current work.
     */
    public final void postIfAttached(Runnable runnable) {
        if (!isViewAttached()) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(runnable);
        } else {
            mainHandler.postDelayed(runnable, 100L);
        }
    }

    @CallSuper
    @Override
    public void destroy() {
        // Subclasses must call super. Once this flag is set, every proxy call is ignored.
        destroyed = true;
    }

    /**
     * Handles Activity and both framework and support Fragments. Any other view type, or a
     * fragment without an activity, gives null.
     */
    public final Activity getActivity(VIEW view) {
        Activity activity = null;
        if (view != null) {
            if (view instanceof Activity) {
                activity = (Activity) view;
            } else if (view instanceof android.app.Fragment) {
                activity = ((android.app.Fragment) view).getActivity();
            } else if (view instanceof Fragment) {
                activity = ((Fragment) view).getActivity();
            }
        }
        return activity;
    }

    // view已不可用时忽略对代理的调用
    public final class ViewInvocationHandler implements InvocationHandler {

        /**
         * Weak, so the proxy never keeps the view alive after it is gone.
         */
        public WeakReference<VIEW> viewRef;

        public ViewInvocationHandler(VIEW view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (BasePresenter.this.isViewAttached()) {
                // Read the reference again, because it may have been cleared since the attachment
                // check.
                VIEW view = viewRef.get();
                if (view != null)
                    return method.invoke(view, args);
            }
            System.out.println("ignore method call:" + method.getName());
            Class<?> type = method.getReturnType();
            // Returning null for a primitive return type would throw NullPointerException.
            // Instead, a one-element array yields the type's default, for example 0 for int or
            // false for boolean. Void and reference types get null.
            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        }

    }

}
