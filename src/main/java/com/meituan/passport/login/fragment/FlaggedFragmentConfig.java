package com.meituan.passport.login.fragment;

import android.support.v4.app.Fragment;

import com.meituan.passport.utils.FragmentConfig;
import com.meituan.passport.utils.FragmentResultHelper;

/**
 * Marks each result config as flagged. It changes the passed config and returns the same instance.
 */
public final class FlaggedFragmentConfig extends FragmentResultHelper {
    @Override
    public final FragmentConfig createResultFragment(FragmentConfig fragmentConfig) {
        fragmentConfig.flagged = true;
        return fragmentConfig;
    }

    public FlaggedFragmentConfig(Fragment fragment) {
        super(fragment);
    }
}
