/*
 * Result helper that marks the argument set it is given as flagged and returns that same object.
 */
package com.meituan.passport.login.fragment;

import android.support.v4.app.Fragment;

import com.meituan.passport.utils.FragmentArguments;
import com.meituan.passport.utils.FragmentResultHelper;

public final class FlaggedFragmentConfig extends FragmentResultHelper {
    @Override
    public final FragmentArguments buildResult(FragmentArguments arguments) {
        // The passed arguments are changed in place, so the caller's object carries the flag too.
        arguments.flagged = true;
        return arguments;
    }

    public FlaggedFragmentConfig(Fragment fragment) {
        super(fragment);
    }
}
