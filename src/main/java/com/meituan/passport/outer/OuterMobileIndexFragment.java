package com.meituan.passport.outer;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.meituan.passport.login.fragment.MobileIndexFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.kga.R;

/** The phone login page embedded in a host page; toggleView is its agreement box. */
public class OuterMobileIndexFragment extends MobileIndexFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CompoundButton toggleView;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        toggleView = (CompoundButton) view.findViewById(R.id.passport_privacy_checkbox);
    }
}
