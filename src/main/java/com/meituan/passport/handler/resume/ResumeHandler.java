/*
 * Base of a chain of error handlers for login requests. Each node wraps a request observable so
 * that its errors go through that node's resume function, then hands the wrapped observable to the
 * next node. Subclasses supply handleResumeError, which turns an ApiException into a replacement
 * observable or an error.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.cyberidentity.service.CyberIdentityHandler;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.HandlerNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.Observable;

public abstract class ResumeHandler<T> extends HandlerNode<ResumeHandler<T>> {
    /** Builds the request that resumes a login once a verification gave its codes. */
    public interface RequestFactory {
        Observable create(String requestCode, String responseCode);
    }


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so the handler doesn't keep the activity alive after it is destroyed.
     */
    public WeakReference<FragmentActivity> activityRef;

    public abstract Observable<T> handleResumeError(ApiException apiException, FragmentActivity fragmentActivity);

    public ResumeHandler(FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity}, this, changeQuickRedirect, 2138896)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity}, this, changeQuickRedirect, 2138896);
        } else {
            this.activityRef = new WeakReference<>(fragmentActivity);
        }
    }

    public final Observable<T> applyErrorHandling(Observable<T> observable) {
        if (PatchProxy.isSupport(new Object[]{observable}, this, changeQuickRedirect, 16662974)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{observable}, this, changeQuickRedirect, 16662974);
        }
        // Wrapping order: for a chain A then B, the result is B's wrapper around A's wrapper. A
        // source error reaches A's resume function first, and only an error that A's fallback
        // emits in turn reaches B.
        Observable<T> resumeErrorWrapper = observable.onErrorResumeNext(new CyberIdentityHandler(this, 1));
        // the next handler in the chain wraps the already wrapped observable
        if ((ResumeHandler) getNext() == null) {
            return resumeErrorWrapper;
        }
        return ((ResumeHandler) getNext()).applyErrorHandling(resumeErrorWrapper);
    }
}
