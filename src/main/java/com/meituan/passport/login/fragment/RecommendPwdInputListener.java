package com.meituan.passport.login.fragment;

import com.meituan.passport.module.ModuleCallback;

/** Enables the recommend page's login button while the password input holds a value. */
public class RecommendPwdInputListener implements ModuleCallback {
    public final RecommendLoginFragment fragment;
    public final int kind;

    public RecommendPwdInputListener(RecommendLoginFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(boolean valid) {
        if (fragment.loginButton != null) {
            fragment.loginButton.setEnabled(valid);
        }
    }
}
