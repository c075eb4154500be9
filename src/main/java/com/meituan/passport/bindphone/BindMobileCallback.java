/*
 * Receives the reply to the get-mobile request sent by GetMobileTokenCallback and turns it into
 * the next step of third-party bind login. A successful reply carries a ticket and an isSignUp
 * flag; these drive a bind-mobile login request run through the service located by ServiceLocator,
 * with BindErrorHandler and LoginSuccessCallback wired in. API failures either toast and hand off
 * to the fragment for network and IO errors, or open the bind-other-phone dialog, with
 * risk-control rejections also sent to an error-log handler and a monitor event.
 */
package com.meituan.passport.bindphone;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.ServiceLocator;
import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ExceptionClassifier;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.exception.skyeyemonitor.module.ThirdLoginUnbindedMonitor;
import com.meituan.passport.handler.resume.recommend.ErrorLogResumeHandler;
import com.meituan.passport.interfaces.PassportBaseCallback;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.pojo.request.BindMobileRequest;
import com.meituan.passport.service.BindMobileLoginService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.successcallback.LoginSuccessCallback;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 获取实号回调
 */
public final class BindMobileCallback extends PassportBaseCallback<YodaResult> {
    /**
     * Provides oauthType, source and sessionCallback for the follow-up request and hosts the toast
     * and dialog.
     */
    public final BindPhoneOperatorFragment fragment;
    public final FragmentActivity activity;

    @Override
    public void handleApiException(Call<YodaResult> call, @NonNull ApiException apiException) {
        // Network and IO errors are recognised only by exact message equality with these
        // resources.
        if (TextUtils.equals(apiException.getMessage(), Utils.getString(R.string.passport_network_error)) || TextUtils.equals(apiException.getMessage(), Utils.getString(R.string.passport_tips_io_error))) {
            ToastUtils.showToast(this.fragment, this.activity, Utils.getString(this.fragment.getContext(), R.string.passport_bind_phone_get_real_phone_network_error));
            // The fragment's own exception handling still runs after the toast.
            BindPhoneOperatorFragment.handleException(this.fragment, apiException);
        } else {
            BindPhoneOperatorFragment bindPhoneOperatorFragment = this.fragment;
            BindPhoneOperatorFragment.showBindOtherPhoneDialog(bindPhoneOperatorFragment, bindPhoneOperatorFragment.getActivity(), Utils.getString(this.fragment.getContext(), R.string.passport_bind_phone_error_dialog_message));
            // Risk-control rejections go to ErrorLogResumeHandler instead of the fragment's
            // handleException, so the fragment shows only the dialog.
            if (ExceptionClassifier.isRiskControl(apiException)) {
                new ErrorLogResumeHandler<>(this.activity).handleResumeError(apiException, this.activity);
                String oauthType = this.fragment.oauthType;
                Object[] objArr = {apiException, oauthType};
                ChangeQuickRedirect changeQuickRedirect = ThirdLoginUnbindedMonitor.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6384080)) {
                    PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6384080);
                } else {
                    Object[] objArr2 = {apiException, oauthType};
                    ChangeQuickRedirect changeQuickRedirect2 = ThirdLoginUnbindedMonitor.changeQuickRedirect;
                    Map map;
                    if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 12868270)) {
                        map = (Map) PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 12868270);
                    } else {
                        HashMap hashMap = new HashMap();
                        hashMap.put("code", apiException.code); hashMap.put("message", apiException.getMessage());
                        hashMap.put("type", apiException.type);
                        // oauth_type is added only when non-empty, so the event may carry just
                        // code, message and type.
                        if (!TextUtils.isEmpty(oauthType)) {
                            hashMap.put("oauth_type", oauthType);
                        }
                        map = hashMap;
                    }
                    MonitorReporter.report(ThirdLoginUnbindedMonitor.getBizName(), ThirdLoginUnbindedMonitor.getModuleName(), "third_login_unbinded_get_mobile_risk_rejection", "风控拒绝", map);
                }
            } else {
                BindPhoneOperatorFragment.handleException(this.fragment, apiException);
            }
        }
    }

    @Override
    public void onResponse(Call<YodaResult> call, Response<YodaResult> response) {
        // Unsuccessful replies and empty bodies do nothing here; neither a message nor the success
        // metric is produced.
        if (response != null && response.isSuccessful() && response.body() != null) {
            BindPhoneOperatorFragment bindPhoneOperatorFragment = this.fragment;
            FragmentActivity fragmentActivity = this.activity;
            YodaResult body = response.body();
            Objects.requireNonNull(bindPhoneOperatorFragment);
            Object[] objArr = {fragmentActivity, body};
            ChangeQuickRedirect changeQuickRedirect = BindPhoneOperatorFragment.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, bindPhoneOperatorFragment, changeQuickRedirect, 11788022)) {
                PatchProxy.accessDispatch(objArr, bindPhoneOperatorFragment, changeQuickRedirect, 11788022);
            } else if (fragmentActivity != null && body != null) {
                // The body is expected to hold a Boolean under isSignUp; unboxing a missing value
                // throws.
                boolean booleanValue = ((Boolean) body.getValue("isSignUp")).booleanValue();
                String str = (String) body.getValue("ticket");
                NetWorkService netWorkService = ServiceLocator.getInstance().getService(NetWorkServiceType.TYPE_BIND_MOBILE_LOGIN);
                netWorkService.attachActivity(fragmentActivity);
                BindMobileRequest request = new BindMobileRequest();
                // Sign-up maps to login type 3 and login to 2; the success callback below uses 3
                // and 0 for the same cases, so a sign-up yields 3 in both places and a login
                // yields 2 here and 0 there.
                request.loginType = booleanValue ? 3 : 2;
                // The mobile is left as an empty pair and the ticket is sent as an extra
                // parameter.
                request.mobile = ClickActionFactory.create(new Mobile("", ""));
                request.addParam("ticket", ClickActionFactory.create(str));
                netWorkService.setRequest(request);
                // Source and oauthType are copied only when the located service is a
                // BindMobileLoginService; any other implementation runs without them.
                if (netWorkService instanceof BindMobileLoginService) {
                    BindMobileLoginService bindMobileLoginService = (BindMobileLoginService) netWorkService;
                    bindMobileLoginService.source = bindPhoneOperatorFragment.source;
                    bindMobileLoginService.oauthType = bindPhoneOperatorFragment.oauthType;
                }
                // The sign-up flag is passed on so failure reports carry the matching signup or
                // login label.
                netWorkService.setCallback(new BindErrorHandler(bindPhoneOperatorFragment, fragmentActivity, booleanValue));
                netWorkService.setSessionCallback(bindPhoneOperatorFragment.sessionCallback);
                netWorkService.setSuccessCallback(new LoginSuccessCallback(fragmentActivity, !booleanValue ? 0 : 3, bindPhoneOperatorFragment.oauthType, bindPhoneOperatorFragment.source));
                // Request, callbacks and activity are all set before execute, which starts the
                // call.
                netWorkService.execute();
            }
            Object[] objArr2 = {null};
            ChangeQuickRedirect changeQuickRedirect2 = ThirdLoginUnbindedMonitor.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 8343171)) {
                PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 8343171);
            } else {
                // Reported once per successful reply with a body, whether or not the follow-up
                // login was started.
                com.sankuai.meituan.skyeye.library.core.SkyeyeFacade.reportMetric(ThirdLoginUnbindedMonitor.getBizName(), ThirdLoginUnbindedMonitor.getModuleName(), "third_login_unbinded_get_mobile_success", null);
            }
        }
    }

    public BindMobileCallback(BindPhoneOperatorFragment bindPhoneOperatorFragment, FragmentActivity fragmentActivity) {
        this.fragment = bindPhoneOperatorFragment;
        this.activity = fragmentActivity;
    }
}
