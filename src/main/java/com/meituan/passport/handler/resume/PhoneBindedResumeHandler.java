/*
 * Recovers from login error code 101055 by reporting it and turning an observable from
 * UserPhoneBindedErrorFragment, built from the error message, into the callback's
 * bindWithObservable stream. That stream replaces the failed one. Every other error, and any error
 * when no callback was given, is passed on unchanged.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.dialogs.UserPhoneBindedErrorFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;
import com.meituan.passport.service.BindMobileLoginService;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public final class PhoneBindedResumeHandler extends ResumeHandler<User> {

    /**
     * Declares no methods; handleResumeError casts the callback to BindMobileLoginService, so
     * callers must pass an instance of that class.
     */
    public interface BindedCallback {
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(5813675215270767927L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public BindedCallback callback;
    public String page;
    public String action;

    public PhoneBindedResumeHandler(FragmentActivity fragmentActivity, BindedCallback bindedCallback, String page, String action) {
        super(fragmentActivity);
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, bindedCallback, page, action}, this, changeQuickRedirect, 4722052)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, bindedCallback, page, action}, this, changeQuickRedirect, 4722052);
            return;
        }
        this.callback = bindedCallback;
        this.action = action;
        this.page = page;
    }

    @Override
    public final Observable<User> handleResumeError(ApiException apiException, FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{apiException, fragmentActivity}, this, changeQuickRedirect, 9657780)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{apiException, fragmentActivity}, this, changeQuickRedirect, 9657780);
        } else if (apiException.code != 101055 || this.callback == null) {
            return Observable.error(apiException);
        } else {
            // Failure, attempt and result are all reported under page and action, each with the
            // error code as its fourth argument.
            LoginPageReporter.getInstance().reportLoginFailure(fragmentActivity, apiException.code, this.page, this.action);
            LoginPageReporter.getInstance().reportLoginAttempt(fragmentActivity, this.page, this.action, apiException.code);
            LoginPageReporter.getInstance().reportLoginResult(fragmentActivity, this.page, this.action, apiException.code);
            BindedCallback bindedCallback = this.callback;
            // This Integer observable, built from the server message, is what bindWithObservable
            // consumes to produce the User stream.
            Observable<Integer> observable = UserPhoneBindedErrorFragment.createObservable(apiException.getMessage(), fragmentActivity);
            return ((BindMobileLoginService) bindedCallback).bindWithObservable(observable);
        }
    }
}
