/*
 * Handles a failed bind-phone login: it files several analytics and monitoring reports keyed by
 * the fragment's oauth type and a signup or login label, clears the shared loading flag, then
 * tells the user what went wrong. Network and IO failures, matched by message text, get a toast;
 * every other case, including a null exception, opens the dialog that offers binding another
 * phone. BindMobileCallback creates one per request and hands it to the bind-mobile login service
 * as its error callback.
 */
package com.meituan.passport.bindphone;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.converter.DynamicLoginTarget;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ExceptionClassifier;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.exception.skyeyemonitor.module.OnekeyLoginMonitor;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.ToastUtils;
import com.meituan.passport.utils.LoginReporter;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.OauthLoginHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

import java.util.Arrays;
import java.util.HashMap;

public final class BindErrorHandler implements DynamicLoginTarget {
    /**
     * Supplies source and oauthType for every report and hosts the toast and dialog.
     */
    public final BindPhoneOperatorFragment fragment;
    public final FragmentActivity activity;
    /**
     * Taken from the server's isSignUp flag; picks the "signup" or "login" label in each report.
     */
    public final boolean signUp;

    @Override
    public boolean handleError(ApiException apiException, boolean z) {
        String str;
        LoginReporter.getInstance().reportSignUp(this.activity, this.fragment.source, this.fragment.oauthType, 3);
        LoginPageReporter pageReporter = LoginPageReporter.getInstance();
        FragmentActivity fragmentActivity = this.activity;
        String str2 = this.fragment.oauthType;
        if (this.signUp) {
            str = "signup";
        } else {
            str = "login";
        }
        // A null exception is reported with code -999.
        pageReporter.reportLoginError(fragmentActivity, str2, str, apiException != null ? apiException.code : -999);
        // The monitor event is skipped for a null exception, a risk-control one and codes 401 to
        // 405; for example code 403 goes no further, while code 500 is reported with its message
        // and type.
        if (apiException != null && !ExceptionClassifier.isRiskControl(apiException) && !Arrays.asList(new Integer[]{401, 402, 403, 404, 405}).contains(apiException.code)) {
            OnekeyLoginMonitor.thirdType = this.fragment.oauthType;
            Object[] objArr = {apiException};
            ChangeQuickRedirect changeQuickRedirect = OnekeyLoginMonitor.changeQuickRedirect;
            // If PatchProxy holds a replacement for this id, it runs instead of the inline report.
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15561067)) {
                PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15561067);
            } else {
                HashMap hashMap = new HashMap();
                hashMap.put("code", apiException.code); hashMap.put("message", apiException.getMessage());
                hashMap.put("type", apiException.type);
                MonitorReporter.report(OnekeyLoginMonitor.getBizName(), OnekeyLoginMonitor.getUnbindedOnekeyName(), "oauth_login_unbinded_onekey_other", "其他异常", hashMap);
            }
        }
        LoginPageReporter.getInstance().reportBindFailure(this.activity, apiException == null ? -999 : apiException.code, this.fragment.oauthType, this.signUp ? "signup" : "login");
        // The login-failure report is narrower than the bind-failure one above: it also leaves out
        // codes 101157 and 101055 and whatever ExceptionClassifier treats as non-retryable.
        if (!(apiException == null || apiException.code == 101157 || ExceptionClassifier.isNonRetryable(apiException.code) || Arrays.asList(new Integer[]{401, 402, 403, 404, 405}).contains(apiException.code) || apiException.code == 101055)) {
            LoginPageReporter.getInstance().reportLoginFailure(this.activity, this.fragment.oauthType, this.signUp ? "signup" : "login", apiException.code);
        }
        // Cleared on every path, before any message is shown.
        OauthLoginHelper.setLoading(false);
        // Only an exact match with the two resource strings counts as a network error; any other
        // message falls through to the dialog.
        if (apiException != null && (TextUtils.equals(apiException.getMessage(), Utils.getString(R.string.passport_network_error)) || TextUtils.equals(apiException.getMessage(), Utils.getString(R.string.passport_tips_io_error)))) {
            ToastUtils.showToast(this.fragment, this.activity, Utils.getString(this.fragment.getContext(), R.string.passport_bind_phone_get_real_phone_network_error));
            return false;
        }
        BindPhoneOperatorFragment bindPhoneOperatorFragment = this.fragment;
        BindPhoneOperatorFragment.showBindOtherPhoneDialog(bindPhoneOperatorFragment, bindPhoneOperatorFragment.getActivity(), Utils.getString(this.fragment.getContext(), R.string.passport_bind_phone_error_dialog_message));
        return false;
    }

    public BindErrorHandler(BindPhoneOperatorFragment bindPhoneOperatorFragment, FragmentActivity fragmentActivity, boolean z) {
        this.fragment = bindPhoneOperatorFragment;
        this.activity = fragmentActivity;
        this.signUp = z;
    }
}
