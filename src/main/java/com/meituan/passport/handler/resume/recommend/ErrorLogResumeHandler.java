/*
 * Logs every ApiException it receives to BabelLogger and then re-emits the same error, so it
 * records failures without recovering from any of them.
 */
package com.meituan.passport.handler.resume.recommend;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

/**
 * Generic over the request's result type only so that it fits a ResumeHandler chain; it never
 * produces a T.
 */
public final class ErrorLogResumeHandler<T> extends ResumeHandler<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(6452532557527058789L);
    }

    /**
     * 构造
     *
     * @param activity host activity
     */
    public ErrorLogResumeHandler(FragmentActivity activity) {
        // Only the superclass setup happens here; a patch, when present, receives the arguments.
        super(activity);
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = ErrorLogResumeHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12672887)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12672887);
        }
    }

    @Override
    public final Observable<T> handleResumeError(ApiException exception, FragmentActivity activity) {
        Object[] objArr = {exception, activity};
        ChangeQuickRedirect changeQuickRedirect = ErrorLogResumeHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4402107)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4402107);
        }
        // Logging happens before the error is re-emitted, so every failure passing through is
        // recorded even if a later step recovers from it.
        BabelLogger.logException(exception);
        return Observable.error(exception);
    }

}
