/*
 * Handles the two choices of the password-retrieve dialog for the recommended-login fragment. One
 * opens the password-retrieval activity; the other switches the flow to the dynamic-code login
 * page through navigation. Both act only while the fragment is added, so a callback that arrives
 * after the fragment is detached does nothing.
 */
package com.meituan.passport.login.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.LoginActivity;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.dialogs.LoginPasswordRetrieve;
import com.meituan.passport.login.LoginNavigateType;
import com.meituan.passport.retrieve.RetrievePassportActivity;
import com.meituan.passport.utils.LogUtils;
import com.sankuai.meituan.navigation.NavigationController;

public final class PasswordRetrieveListener implements LoginPasswordRetrieve.PasswordRetrieveListener {

    public final RecommendLoginFragment fragment;

    public PasswordRetrieveListener(RecommendLoginFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public final void onPasswordRetrieve() {
        if (fragment.isAdded()) {
            RetrievePassportActivity.open(fragment.getActivity(), "", "");
        }
    }

    @Override
    public final void onDynamicAccountLogin() {
        if (fragment.isAdded() && fragment.getActivity() != null) {
            // 动态码登录
            RecommendHelper recommendHelper = RecommendHelper.getInstance();
            FragmentActivity activity = fragment.getActivity();
            int navigationId = LoginNavigateType.DynamicAccount.navigationId();
            Bundle bundle = new Bundle();
            // Navigation is tried only when the host is a LoginActivity; with any other host the
            // attempt is logged and nothing changes.
            if (activity instanceof LoginActivity) {
                try {
                    NavigationController.from(activity).navigate(navigationId, bundle);
                    // Recommend mode is turned off only after navigate returns without throwing,
                    // so a failed jump leaves the mode as it was and only the exception message is
                    // logged.
                    recommendHelper.setRecommendMode(false);
                } catch (Exception e) {
                    LogUtils.log("jumpToTargetByNavigation failed",
                            new StringBuilder("e =").append(e.getMessage()).toString(), "");
                }
            } else {
                LogUtils.log("jumpToTargetByNavigation failed for not LoginActivity", "", "");
            }
        }
    }
}
