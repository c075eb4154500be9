/*
 * Click handler that asks the server which other login methods exist for the phone number in a
 * DynamicAccountLoginFragment. It hides the keyboard, reports the click and encrypts the number.
 * When both the encrypted number and the country code are non-empty, it builds a
 * checkOtherLoginTypes call. That call runs through NetworkRequestManager, and
 * OtherLoginTypeCallback handles the result.
 */
package com.meituan.passport.login.fragment;

import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.encryption.PhoneEncryptor;
import com.meituan.passport.network.NetworkRequestManager;
import com.meituan.passport.pojo.request.BaseRequest;
import com.meituan.passport.pojo.request.CheckLoginTypesRequest;
import com.meituan.passport.pojo.response.OtherLoginTypeResult;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;

public final class OtherLoginTypeClickListener implements ClickAction {
    public final DynamicAccountLoginFragment fragment;

    @Override
    public final void onClick(View view) {
        DynamicAccountLoginFragment dynamicAccountLoginFragment = this.fragment;
        Object[] args = {view};
        ChangeQuickRedirect changeQuickRedirect = DynamicAccountLoginFragment.changeQuickRedirect;
        // Robust hot-patch hook
        if (PatchProxy.isSupport(args, dynamicAccountLoginFragment, changeQuickRedirect, 965536)) {
            PatchProxy.accessDispatch(args, dynamicAccountLoginFragment, changeQuickRedirect, 965536);
        } else {
            Utils.hideSoftInput(dynamicAccountLoginFragment);
            // The click is reported before any validation, so it counts even when no request is
            // sent.
            AnalyticsHelper.reportClick(dynamicAccountLoginFragment, "b_group_o4ckntn8_mc", "c_ph4yzc83");
            // Only the encrypted form of the number is sent; the country code is sent as read from
            // mobile.
            String encryptedNumber = PhoneEncryptor.encrypt(dynamicAccountLoginFragment.mobile.number);
            String countryCode = dynamicAccountLoginFragment.mobile.countryCode;
            Object[] requestArgs = {encryptedNumber, countryCode};
            ChangeQuickRedirect requestRedirect = DynamicAccountLoginFragment.changeQuickRedirect;
            if (PatchProxy.isSupport(requestArgs, dynamicAccountLoginFragment, requestRedirect, 7860030)) {
                PatchProxy.accessDispatch(requestArgs, dynamicAccountLoginFragment, requestRedirect, 7860030);
            } else if (!TextUtils.isEmpty(encryptedNumber) && !TextUtils.isEmpty(countryCode) && dynamicAccountLoginFragment.mobile != null) {
                // The base request supplies the common parameters passed as the first argument of
                // the call.
                BaseRequest request = new CheckLoginTypesRequest();
                // The recommend token is read from RecommendHelper at click time, and device
                // parameters come from ApiServiceProvider.
                String recommendToken = RecommendHelper.getInstance().getRecommendToken();
                Call<OtherLoginTypeResult> call = ApiServiceProvider.getService()
                        .checkOtherLoginTypes(request.getRequestParam(), encryptedNumber, countryCode, ApiServiceProvider.getDeviceParam(), recommendToken);
                NetworkRequestManager requestManager = NetworkRequestManager.create();
                requestManager.setCall(call);
                // The call, the fragment's fragment manager and the callback are all set before
                // execute starts the request.
                requestManager.setFragmentManager(dynamicAccountLoginFragment.getFragmentManager());
                // A fresh callback per click binds each response to the fragment that sent the
                // request.
                requestManager.setCallback(new OtherLoginTypeCallback(dynamicAccountLoginFragment));
                requestManager.execute();
            }
        }
    }

    public OtherLoginTypeClickListener(DynamicAccountLoginFragment dynamicAccountLoginFragment) {
        this.fragment = dynamicAccountLoginFragment;
    }
}
