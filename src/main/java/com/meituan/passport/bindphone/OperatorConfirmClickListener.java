/*
 * Records a click on the operator bind page with the mapped oauth type and the page type given at
 * construction, then calls navigateToBindDynamic on the fragment.
 */
package com.meituan.passport.bindphone;

import android.view.View;

import com.meituan.passport.utils.LoginPageReporter;

public final class OperatorConfirmClickListener implements View.OnClickListener {
    public final BindPhoneOperatorFragment fragment;
    public final String pageType;

    @Override
    public void onClick(View view) {
        LoginPageReporter.getInstance().reportClick(this.fragment.getContext(), BaseBindPhoneFragment.mapOauthType(this.fragment.oauthType), this.pageType);
        // Reporting comes first, so the click is logged before navigation starts.
        BindPhoneOperatorFragment.navigateToBindDynamic(this.fragment);
    }

    public OperatorConfirmClickListener(BindPhoneOperatorFragment bindPhoneOperatorFragment, String str) {
        this.fragment = bindPhoneOperatorFragment;
        this.pageType = str;
    }
}
