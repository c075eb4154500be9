package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;

import rx.Observable;

/**
 * A resume handler whose own resume step (a server page or dialog of the login SDK that this tree
 * does not hold) is not available: it hands every error on unchanged to the next handler.
 */
public abstract class PassThroughResumeHandler<T> extends ResumeHandler<T> {
    public PassThroughResumeHandler(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Observable<T> handleResumeError(ApiException apiException, FragmentActivity fragmentActivity) {
        return Observable.error(apiException);
    }
}
