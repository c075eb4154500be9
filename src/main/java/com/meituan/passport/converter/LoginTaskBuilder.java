/*
 * Collects the parts of one passport request on a mutable builder, then subscribes to it when
 * start runs. The observable is wrapped by the resume handler when one is set, results are
 * observed on the Android main thread, and each emitted value goes to the callback or, only when
 * no callback is set, to the result handler. Errors that reach the subscriber go to the exception
 * chain; with no chain they are dropped silently. Fields must be set before start, since start
 * reads them at subscription time.
 */
package com.meituan.passport.converter;

import android.support.v4.app.FragmentManager;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.exception.ExceptionChain;
import com.meituan.passport.handler.resume.ResumeHandler;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Runs a passport request: the observable gets the resume chain's error handling, its value goes
 * to the callback (or result handler), and an error that no resume handler turned into a value
 * goes through the exception chain. Two builder vocabularies are in use (set.../start and
 * with.../execute); both set the same fields.
 */
public final class LoginTaskBuilder {
    /**
     * Optional; when null the observable is subscribed as given, without the resume chain's error
     * handling.
     */
    public ResumeHandler resumeHandler;
    public ExceptionChain exceptionHandler;
    public FragmentManager fragmentManager;
    public Observable observable;
    public SuccessCallback callback;
    /**
     * Consulted only when callback is null, so a value never reaches both handlers.
     */
    public Action1 resultHandler;
    public int loadingMessage;

    public static LoginTaskBuilder create() {
        return new LoginTaskBuilder();
    }

    public LoginTaskBuilder setResumeHandler(ResumeHandler resumeHandler) {
        this.resumeHandler = resumeHandler;
        return this;
    }

    public LoginTaskBuilder setExceptionHandler(ExceptionChain exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
        return this;
    }

    public LoginTaskBuilder setResultHandler(Action1 resultHandler) {
        this.resultHandler = resultHandler;
        return this;
    }

    public LoginTaskBuilder setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public LoginTaskBuilder withFragmentManager(FragmentManager fragmentManager) {
        return setFragmentManager(fragmentManager);
    }

    public LoginTaskBuilder setObservable(Observable observable) {
        this.observable = observable;
        return this;
    }

    public LoginTaskBuilder withObservable(Observable observable) {
        return setObservable(observable);
    }

    public LoginTaskBuilder setCallback(SuccessCallback callback) {
        this.callback = callback;
        return this;
    }

    public LoginTaskBuilder withParams(SuccessCallback callback) {
        return setCallback(callback);
    }

    public LoginTaskBuilder setLoadingMessage(int loadingMessage) {
        this.loadingMessage = loadingMessage;
        return this;
    }

    /**
     * Alias of start for the with... vocabulary; each call of either subscribes again.
     */
    public void execute() {
        start();
    }

    @SuppressWarnings("unchecked")
    public void start() {
        // With no observable there is nothing to run, so start returns and neither handler nor the
        // exception chain is called.
        if (observable == null) {
            return;
        }
        Observable source = resumeHandler != null ? resumeHandler.applyErrorHandling(observable) : observable;
        // Observing on the main thread lets the callbacks and the exception chain update views
        // directly.
        source.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (exceptionHandler != null) {
                    exceptionHandler.handle(e);
                }
            }

            @Override
            public void onNext(Object value) {
                // For example, with both callback and resultHandler set, a User value goes only to
                // callback.onSuccess.
                if (callback != null) {
                    callback.onSuccess(value);
                } else if (resultHandler != null) {
                    resultHandler.call(value);
                }
            }
        });
    }
}
