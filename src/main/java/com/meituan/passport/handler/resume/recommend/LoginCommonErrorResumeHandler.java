/*
 * Recovery step for recommended-login requests that performs one UI action chosen by the error
 * code and then re-emits the error, so a failure is never turned into success. Outside recommend
 * mode, or with a null exception, it only re-emits, substituting an ApiException with code -999
 * for null. The user id captured at construction is the one removed from RecommendUserManager when
 * the account is reported unavailable.
 */
package com.meituan.passport.handler.resume.recommend;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.PassportErrorCodes;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.passport.utils.ErrorReporter;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.PublishSubject;

public final class LoginCommonErrorResumeHandler<T> extends ResumeHandler<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(3715773889863563163L);
    }

    /**
     * Captured once in the constructor and only in recommend mode; it stays 0 otherwise and does
     * not follow later changes to the recommended user.
     */
    public long userId;

    /**
     * 构造
     *
     * @param activity host activity
     */
    public LoginCommonErrorResumeHandler(FragmentActivity activity) {
        super(activity);
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = LoginCommonErrorResumeHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2819172)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2819172);
            return;
        }
        PublishSubject.create();
        final RecommendHelper recommendHelper = RecommendHelper.getInstance();
        // The recommended user is read at construction time, not when the error arrives.
        if (recommendHelper.isRecommendMode()) {
            //获取userId
            userId = recommendHelper.getRecommendBean().userId;
        }
    }

    @Override
    public final Observable<T> handleResumeError(ApiException exception, FragmentActivity activity) {
        Object[] objArr = {exception, activity};
        ChangeQuickRedirect changeQuickRedirect = LoginCommonErrorResumeHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10361086)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10361086);
        }
        LogUtils.log("LoginCommonErrorResumeHandler.errorResume",
                "exception = " + (exception != null ? exception.toString() : ""), "isMainThread = " + Utils.isMainThread());
        final RecommendHelper recommendHelper = RecommendHelper.getInstance();
        if (! recommendHelper.isRecommendMode()) {
            // A null exception becomes a -999 ApiException, so downstream always receives a
            // non-null error.
            return Observable.error(exception != null ? exception : new ApiException("-999", -999, "-999"));
        }
        if (exception == null) {
            return Observable.error(new ApiException("-999", -999, "-999"));
        }
        // Each listed code gets exactly one action; any other code gets no side effect and is
        // simply re-emitted below.
        if (exception.code == PassportErrorCodes.HANDLE_ERROR) {
            ErrorReporter.handleError(activity, exception);
        } else if (exception.code == PassportErrorCodes.MESSAGE_ERROR_SECONDARY
                || exception.code == PassportErrorCodes.MESSAGE_ERROR) {
            // Shown through a Runnable posted to the UI thread, since this method can be called
            // off the main thread.
            Utils.runOnUiThread(new ErrorMessageRunnable(activity, exception));
        } else if (exception.code == PassportErrorCodes.USER_UNAVAILABLE
                || exception.code == PassportErrorCodes.USER_UNAVAILABLE_SECONDARY) {
            // The account is unavailable, so the cached recommended user captured at construction
            // is deleted after offering other login methods.
            recommendHelper.showOtherLoginMethods(activity);
            //删除userId的用户
            RecommendUserManager.getInstance().deleteRecommendUser(userId);
        } else if (exception.code == 101000) {
            // The extra message is attached before re-emitting, so later handlers see it on the
            // same exception object.
            exception.setExtraMessage("recommend.system.error");
            recommendHelper.showOtherLoginMethods(activity);
        } else if (exception.code == PassportErrorCodes.SHOW_DIALOG_ERROR) {
            recommendHelper.showRecommendDialog(activity, exception.getMessage());
        } else if (exception.code == PassportErrorCodes.REPORT_AND_SHOW_DIALOG_ERROR) {
            // Same dialog as SHOW_DIALOG_ERROR, preceded by a report of the dialog.
            LoginPageReporter.getInstance().reportRecommendDialog(activity);
            recommendHelper.showRecommendDialog(activity, exception.getMessage());
        }
        return Observable.error(exception);
    }


}
