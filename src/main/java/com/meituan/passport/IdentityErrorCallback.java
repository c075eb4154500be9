/*
 * Handles a failed identity-verification request for IdentityVerificationFragment. It reports the
 * verify result, and reports a separate error unless the exception is null or its code is 101157.
 * It then finishes verification and returns true, which marks the error as handled.
 */
package com.meituan.passport;

import com.meituan.passport.converter.DynamicLoginTarget;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.utils.LoginPageReporter;

public final class IdentityErrorCallback implements DynamicLoginTarget {
    public final IdentityVerificationFragment fragment;

    public IdentityErrorCallback(IdentityVerificationFragment identityVerificationFragment) {
        this.fragment = identityVerificationFragment;
    }

    @Override
    public final boolean handleError(ApiException apiException, boolean showError) {
        // A null exception is reported with code -999, so the result report is always sent.
        LoginPageReporter.getInstance().reportVerifyResult(this.fragment.getActivity(), this.fragment.verifyType, apiException == null ? -999 : apiException.code, this.fragment.reportSource);
        if (!(apiException == null || apiException.code == 101157)) {
            LoginPageReporter.getInstance().reportVerifyError(this.fragment.getActivity(), this.fragment.verifyType, this.fragment.reportSource, apiException.code);
        }
        IdentityVerificationFragment.finishVerification(this.fragment);
        return true;
    }
}
