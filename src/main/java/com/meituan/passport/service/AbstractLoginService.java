package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.LoginTaskBuilder;
import com.meituan.passport.converter.SuccessCallback;
import com.meituan.passport.handler.exception.ExceptionChain;
import com.meituan.passport.handler.exception.FallbackExceptionHandler;
import com.meituan.passport.handler.exception.NetworkErrorHandler;
import com.meituan.passport.handler.HandlerNode;

import rx.Observable;

/**
 * A passport request run as a login task: the observable of createObservable is subscribed with
 * the network and fallback error handlers, and its value goes to the success callback, or, when
 * none is set, to getCallback.
 */
public abstract class AbstractLoginService<P, R> extends NetWorkService<P, R> {

    /** The request; null when the service cannot run (then nothing happens). */
    protected Observable<R> createObservable() {
        return null;
    }

    /** What the task hands its value to when no success callback is set (null: nothing). */
    public SuccessCallback<? super R> getCallback() {
        return null;
    }

    @Override
    public void start() {
        FragmentActivity activity = getActivity();
        Observable<R> observable = createObservable();
        if (activity == null || observable == null) {
            return;
        }
        ExceptionChain chain = (ExceptionChain) HandlerNode.ChainBuilder.create()
                .append(new NetworkErrorHandler(activity, getErrorListener()))
                .append(new FallbackExceptionHandler(activity, getErrorListener()))
                .getHead();
        LoginTaskBuilder builder = LoginTaskBuilder.create();
        builder.setExceptionHandler(chain);
        builder.withFragmentManager(activity.getSupportFragmentManager())
                .withObservable(observable)
                .withParams(successCallback != null ? successCallback : getCallback())
                .execute();
    }
}
