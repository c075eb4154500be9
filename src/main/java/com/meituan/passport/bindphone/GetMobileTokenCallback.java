/*
 * Receives the outcome of the operator login token step. On success it pairs the fragment's token
 * with the returned access token, optional refresh token and phone, and asks the server for the
 * real mobile through the shared NetworkRequestManager, whose reply goes to BindMobileCallback. On
 * failure it opens the bind-other-phone dialog and files a monitor event. Either way it reports
 * the bind result with the request id given at construction.
 */
package com.meituan.passport.bindphone;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.exception.skyeyemonitor.module.ThirdLoginUnbindedMonitor;
import com.meituan.passport.interfaces.OperatorLoginListener;
import com.meituan.passport.network.NetworkRequestManager;
import com.meituan.passport.plugins.OperatorHook;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.pojo.request.MobileTokenRequest;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;
import com.sankuai.meituan.retrofit2.Call;

import java.util.HashMap;

/**
 * 获取token请求的 callback 回调。
 */
public final class GetMobileTokenCallback implements OperatorLoginListener {
    public final BindPhoneOperatorFragment fragment;
    /**
     * Passed unchanged to reportBindResult on both success and failure.
     */
    public final Long requestId;

    @Override
    public void onSuccess(OperatorLoginListener.UMCLoginResultBean result) {
        BindPhoneOperatorFragment fragment = this.fragment;
        String token = fragment.token;
        String accessToken = result.accessToken;
        String refreshToken = result.refreshToken;
        String phone = result.phone;
        Object[] objArr = {token, accessToken, refreshToken, phone};
        ChangeQuickRedirect changeQuickRedirect2 = BindPhoneOperatorFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, fragment, changeQuickRedirect2, 4732069)) {
            PatchProxy.accessDispatch(objArr, fragment, changeQuickRedirect2, 4732069);
        } else {
            FragmentActivity activity = fragment.getActivity();
            OperatorHook operatorHook = PluginRegistry.getInstance().operatorHook;
            // With no activity or no registered OperatorHook nothing is sent, but the result below
            // is still reported as success.
            if (activity != null && operatorHook != null) {
                MobileTokenRequest request = new MobileTokenRequest();
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = BindPhoneOperatorFragment.changeQuickRedirect;
                // Request type comes from the account type: 0 gives 2, 2 gives 4, and any other
                // value gives 1; for example account type 2 sends type 4.
                int i = 1;
                if (PatchProxy.isSupport(objArr2, fragment, changeQuickRedirect3, 9613032)) {
                    i = (Integer) PatchProxy.accessDispatch(objArr2, fragment, changeQuickRedirect3, 9613032);
                } else {
                    int accountType = LoginPageReporter.getInstance().getAccountType();
                    i = accountType != 0 ? accountType != 2 ? 1 : 4 : 2;
                }
                request.type = ClickActionFactory.create(i);
                request.appId = ClickActionFactory.create(operatorHook.getAppId());
                request.accessToken = ClickActionFactory.create(accessToken);
                // Refresh token and phone are optional and only set when non-empty.
                if (!TextUtils.isEmpty(refreshToken)) {
                    request.refreshToken = ClickActionFactory.create(refreshToken);
                }
                if (!TextUtils.isEmpty(phone)) {
                    request.phone = ClickActionFactory.create(phone);
                }
                // The fragment's token is sent with client and device ids alongside the built
                // request.
                Call<YodaResult> bindGetMobile = ApiServiceProvider.getApiService().bindGetMobile(request.build(), ApiServiceProvider.getClientId(), ApiServiceProvider.getDeviceId(), token);
                NetworkRequestManager networkRequestManager = NetworkRequestManager.getInstance();
                // NetworkRequestManager is a singleton whose call, fragment manager and callback
                // are set just before send, so a later request set up the same way replaces them.
                networkRequestManager.call = bindGetMobile;
                networkRequestManager.fragmentManager = activity.getSupportFragmentManager();
                networkRequestManager.callback = new BindMobileCallback(fragment, activity);
                networkRequestManager.send();
            }
        }
        // Success here means the token step succeeded; the get-mobile request has only been sent,
        // or skipped.
        BindPhoneOperatorFragment.reportBindResult(this.fragment, true, this.requestId);
    }

    @Override
    public void onFail(int i, String str) {
        BindPhoneOperatorFragment fragment = this.fragment;
        // Failure always offers binding another phone, with no retry of the token step.
        BindPhoneOperatorFragment.showBindOtherPhoneDialog(fragment, fragment.getActivity(), Utils.getString(this.fragment.getContext(), R.string.passport_bind_phone_error_dialog_message));
        HashMap hashMap = new HashMap();
        // The operator's code and message form the monitor payload as given.
        hashMap.put("code", i); hashMap.put("message", str);
        Object[] objArr = {hashMap};
        ChangeQuickRedirect changeQuickRedirect2 = ThirdLoginUnbindedMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9995047)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9995047);
        } else {
            MonitorReporter.report(ThirdLoginUnbindedMonitor.getBizName(), ThirdLoginUnbindedMonitor.getModuleName(), "third_login_unbinded_get_mobile_get_token_fail", "获取一键登录token失败", hashMap);
        }
        BindPhoneOperatorFragment.reportBindResult(this.fragment, false, this.requestId);
    }

    public GetMobileTokenCallback(BindPhoneOperatorFragment bindPhoneOperatorFragment, Long l) {
        this.fragment = bindPhoneOperatorFragment;
        this.requestId = l;
    }
}
