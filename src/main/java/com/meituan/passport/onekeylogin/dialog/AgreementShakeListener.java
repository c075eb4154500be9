package com.meituan.passport.onekeylogin.dialog;

import android.view.View;
import android.view.animation.Animation;

/** Shows the agreement tips once the shake of the agreement text is over (the dialog still shown). */
public final class AgreementShakeListener implements Animation.AnimationListener {
    public final OperatorLoginDialogFragment fragment;
    public final View tipsView;

    public AgreementShakeListener(OperatorLoginDialogFragment fragment, View tipsView) {
        this.fragment = fragment;
        this.tipsView = tipsView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (fragment.isAdded() && tipsView != null) {
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
