/*
 * Handles a failed SMS request on the dynamic bind-phone page: it resets the phone hint with the
 * full number, shows the server message when there is one, and files a Babel report.
 */
package com.meituan.passport.bindphone;

import com.meituan.passport.converter.DynamicLoginTarget;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelReporter;
import com.meituan.passport.utils.Utils;
import com.sankuai.kga.R;

public final class SmsErrorHandler implements DynamicLoginTarget {
    public final DynamicBindPhoneFragment fragment;

    @Override
    public boolean handleError(ApiException apiException, boolean z) {
        this.fragment.phoneNumberView.setText(Utils.getStringWithArg(this.fragment.getContext(), R.string.passport_sms_will_send_to_mobile, this.fragment.getFullPhoneNumber()));
        // A null exception leaves the previous error text in place.
        if (apiException != null) {
            this.fragment.errorTipsView.setText(apiException.getMessage());
        }
        BabelReporter.report("三方绑定获取短信失败");
        return false;
    }

    public SmsErrorHandler(DynamicBindPhoneFragment dynamicBindPhoneFragment) {
        this.fragment = dynamicBindPhoneFragment;
    }
}
