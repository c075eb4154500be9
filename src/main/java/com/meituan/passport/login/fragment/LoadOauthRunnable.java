package com.meituan.passport.login.fragment;

/** Shows the third-party login of the recommend user on the login button (after layout). */
public class LoadOauthRunnable implements Runnable {
    public final RecommendLoginFragment fragment;

    public LoadOauthRunnable(RecommendLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.oauthItem != null && fragment.loginButton != null) {
            fragment.loginButton.setText(fragment.oauthItem.name);
        }
    }
}
