package com.meituan.passport.login.fragment;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.robust.ChangeQuickRedirect;

/** The phone page of the login home: the SMS login with the privacy agreement check. */
public class MobileIndexFragment extends DynamicAccountLoginFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected ClickAction createClickAction() {
        return new MobileIndexClickListener(this);
    }
}
