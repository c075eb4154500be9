package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.RecommendHelper;

/** "Other login methods" of the multi-user recommend page: leaves for the normal login. */
public class LoginTypeClickListener implements View.OnClickListener {
    public final MultipleRecommendFragment fragment;

    public LoginTypeClickListener(MultipleRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RecommendHelper.getInstance().jumpToNormalLogin(fragment.getActivity());
    }
}
