/*
 * Completes identity verification after a successful request. It logs the success and reports it
 * to the page reporter and the metric service. It then adjusts the fragment's success callback,
 * passes the verified User to the fragment's login subscriber, and finishes verification. The
 * callback flags change before onNext, so they are already in effect when the subscriber receives
 * the user.
 */
package com.meituan.passport;

import com.meituan.passport.converter.SuccessHandler;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.exception.skyeyemonitor.module.IdentifyVerifyConfig;
import com.meituan.passport.pojo.User;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeFacade;

public final class IdentitySuccessCallback implements SuccessHandler {
    public final IdentityVerificationFragment fragment;

    public IdentitySuccessCallback(IdentityVerificationFragment identityVerificationFragment) {
        this.fragment = identityVerificationFragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The result is cast without a check, so the request must deliver a User.
        User user = (User) obj;
        BabelLogger.logResult(this.fragment.verifyType, "成功", this.fragment.verifyMethod);
        LoginPageReporter.getInstance().reportVerifyResult(this.fragment.getActivity(), this.fragment.verifyType, 2, this.fragment.reportSource);
        // The second success report is sent only when the fragment's needReportSuccess flag is
        // set.
        if (this.fragment.needReportSuccess) {
            LoginPageReporter.getInstance().reportSuccess(this.fragment.getActivity(), this.fragment.verifyType, 1);
        }
        Object[] objArr = {null};
        ChangeQuickRedirect changeQuickRedirect = IdentifyVerifyConfig.changeQuickRedirect;
        // This is a static call, so the patch check receives null as the instance. A registered
        // patch replaces the metric report.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2316965)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2316965);
        } else {
            SkyeyeFacade.reportMetric(IdentifyVerifyConfig.getBizName(), IdentifyVerifyConfig.getIdentifyVerifyName(), "identify_verification_success", null);
        }
        SuccessHandler callback = this.fragment.successCallback;
        // Only a SuccessCallback has these flags. Turning off its toast and finish-on-success
        // changes its behaviour for this result, and other SuccessHandler types are left
        // untouched.
        if (callback instanceof SuccessCallback) {
            SuccessCallback successCallback = (SuccessCallback) callback;
            successCallback.showSuccessToast = false;
            successCallback.finishOnSuccess = false;
        }
        this.fragment.loginSubscriber.onNext(user);
        IdentityVerificationFragment.finishVerification(this.fragment);
    }
}
