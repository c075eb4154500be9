/*
 * Records a click on the operator bind page, tagged with the mapped oauth type and the page type
 * given at construction; it does nothing else, unlike OperatorConfirmClickListener.
 */
package com.meituan.passport.bindphone;

import android.view.View;

import com.meituan.passport.utils.LoginPageReporter;

public final class OperatorClickListener implements View.OnClickListener {
    public final BindPhoneOperatorFragment fragment;
    public final String pageType;

    @Override
    public void onClick(View view) {
        LoginPageReporter.getInstance().reportClick(this.fragment.getContext(), BaseBindPhoneFragment.mapOauthType(this.fragment.oauthType), this.pageType);
    }

    public OperatorClickListener(BindPhoneOperatorFragment bindPhoneOperatorFragment, String str) {
        this.fragment = bindPhoneOperatorFragment;
        this.pageType = str;
    }
}
