/*
 * Adapts the panel's click interface to ThirdPartyListener, forwarding each tapped entry
 * unchanged.
 */
package com.meituan.android.yoda.fragment;

/** A tap on a third party starts its login. */
public final class ThirdPartyClickHandler implements ThirdPartyVerifyFragment.OnThirdPartyClickListener {
    public final ThirdPartyVerifyFragment.ThirdPartyListener listener;

    public ThirdPartyClickHandler(ThirdPartyVerifyFragment.ThirdPartyListener listener) {
        // listener is not checked; a null one fails on the first click.
        this.listener = listener;
    }

    @Override
    public void onThirdPartyClick(ThirdPartyVerifyFragment.ThirdPartyBean thirdPartyBean) {
        listener.startThirdPartyLogin(thirdPartyBean);
    }
}
