/*
 * Bundles three arguments and a kind code into one Runnable, so a call can be posted and run
 * later. The call is a fragment error notification, a network request through YodaNetwork's
 * retrofitCallback, a RecyclerView layout pass or a WebView service task. Each branch of run casts
 * the stored objects to the types its call needs. It then asks PatchProxy whether a replacement
 * handles the call, and runs its own body only when it does not.
 */
package com.meituan.android.yoda.fragment;

import android.support.v7.widget.RecyclerView;
import android.webkit.ValueCallback;

import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.network.retrofit.RetrofitCallback;
import com.meituan.android.yoda.network.YodaNetwork;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.msc.mmpviews.list.sticky.NoneCopyStickyStaggeredGridLayoutManager;
import com.meituan.msc.modules.page.render.webview.WebViewEnvironment;
import com.meituan.msc.modules.service.WebViewServiceCallback;
import com.meituan.msc.modules.service.WebViewServiceEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Shared runnable: kind selects which deferred call is made with the three stored arguments.
public final class DispatchRunnable implements Runnable {
    /**
     * 0, 1 and 2 pick their own cases; any other value, including the 3 used by
     * newWebCallbackTask, falls to the WebView branch.
     */
    public final int kind;

    /**
     * Stored as Object, so a mismatch between kind and argument types shows up only as a
     * ClassCastException when run executes.
     */
    public final Object first;
    public final Object second;
    public final Object third;


    public DispatchRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final void run() {
        switch(this.kind) {
            case 0: {
                BaseFragment fragment = (BaseFragment)this.first;
                String requestCode = (String)this.second;
                Error error = (Error)this.third;
                ChangeQuickRedirect classRedirect = BaseFragment.changeQuickRedirect;
                // The fragment goes into args alongside the call arguments because the dispatch
                // below passes null as the target object.
                Object[] args = new Object[]{fragment, requestCode, error};
                ChangeQuickRedirect redirect = BaseFragment.changeQuickRedirect;
                // If PatchProxy supports this call, accessDispatch handles it and the listener is
                // not called here; the other branches follow the same pattern.
                if (PatchProxy.isSupport(args, (Object)null, redirect, 12112873)) {
                    PatchProxy.accessDispatch(args, (Object)null, redirect, 12112873);
                } else {
                    // Forwards the error to the fragment's verifyListener as it was stored.
                    fragment.verifyListener.onError(requestCode, error);
                }
                break;
            }
            case 1: {
                YodaNetwork network = (YodaNetwork)this.first;
                String requestCode = (String)this.second;
                VerifyListener listener = (VerifyListener)this.third;
                ChangeQuickRedirect classRedirect = YodaNetwork.changeQuickRedirect;
                Object[] args = new Object[]{network, requestCode, listener};
                ChangeQuickRedirect redirect = YodaNetwork.changeQuickRedirect;
                if (PatchProxy.isSupport(args, (Object)null, redirect, 2280960)) {
                    PatchProxy.accessDispatch(args, (Object)null, redirect, 2280960);
                } else {
                    RetrofitCallback callback = network.retrofitCallback;
                    // With no retrofitCallback the task does nothing, and the listener is never
                    // notified.
                    if (callback != null) {
                        callback.request(requestCode, listener);
                    }
                }
                break;
            }
            case 2: {
                NoneCopyStickyStaggeredGridLayoutManager layoutManager = (NoneCopyStickyStaggeredGridLayoutManager)this.first;
                RecyclerView.Recycler recycler = (RecyclerView.Recycler)this.second;
                RecyclerView.State state = (RecyclerView.State)this.third;
                ChangeQuickRedirect classRedirect = NoneCopyStickyStaggeredGridLayoutManager.changeQuickRedirect;
                Object[] args = new Object[]{layoutManager, recycler, state};
                ChangeQuickRedirect changeQuickRedirect = NoneCopyStickyStaggeredGridLayoutManager.changeQuickRedirect;
                if (PatchProxy.isSupport(args, (Object)null, changeQuickRedirect, 320824)) {
                    PatchProxy.accessDispatch(args, (Object)null, changeQuickRedirect, 320824);
                } else {
                    // Runs the layout pass with the recycler and state captured when the task was
                    // built.
                    layoutManager.onLayoutChildren(recycler, state);
                }
                break;
            }
            default: {
                WebViewServiceEngine engine = (WebViewServiceEngine)this.first;
                WebViewEnvironment environment = (WebViewEnvironment)this.second;
                ValueCallback valueCallback = (ValueCallback)this.third;
                ChangeQuickRedirect classRedirect = WebViewServiceEngine.changeQuickRedirect;
                Object[] args = new Object[]{engine, environment, valueCallback};
                ChangeQuickRedirect redirect = WebViewServiceEngine.changeQuickRedirect;
                if (PatchProxy.isSupport(args, (Object)null, redirect, 4142962)) {
                    PatchProxy.accessDispatch(args, (Object)null, redirect, 4142962);
                } else {
                    // Wraps engine, environment and callback in a WebViewServiceCallback and hands
                    // it to the engine's executor together with the environment.
                    engine.executor.execute(environment, new WebViewServiceCallback(engine, environment, valueCallback));
                }
            }
        }

    }


    /**
     * Each factory fixes the kind its branch expects: 2 here, 1 for the network task and 3, which
     * reaches default, for the web task.
     */
    public static  Runnable newLayoutTask(NoneCopyStickyStaggeredGridLayoutManager layoutManager, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return (Runnable)(new DispatchRunnable(layoutManager, recycler, state, 2));
    }

    public static  Runnable newNetworkCallbackTask(YodaNetwork network, String requestCode, VerifyListener listener) {
        return (Runnable)(new DispatchRunnable(network, requestCode, listener, 1));
    }

    public static Runnable newWebCallbackTask(WebViewServiceEngine engine, WebViewEnvironment environment, ValueCallback valueCallback) {
        return new DispatchRunnable(engine, environment, valueCallback, 3);
    }

}
