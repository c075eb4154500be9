/*
 * Adapts the passport ClickAction callback to the recommended-login fragment, forwarding every
 * click to its onLoginClick and ignoring the clicked view.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;

public final class RecommendLoginClickAction implements ClickAction {

    public final RecommendLoginFragment fragment;

    public RecommendLoginClickAction(RecommendLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onLoginClick();
    }
}
